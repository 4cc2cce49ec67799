/*
 * Login account holding a user, password, server name, remember flag and one of two address forms.
 * An address is sorted on entry: text passing CommonUtils.checkIPV4Format goes to serverIp, text
 * starting with "1000." goes to longtoothId, and anything else is dropped. getAddress reads them
 * back with serverIp first, and equality uses only the user and that address.
 */
package com.obbefen.pro3200.bean;

import com.obbefen.pro3200.utils.CommonUtils;

/**
 * 登录账号信息实体
 */
public class Account {
    private String user;
    private String password;
    private String serverIp;
    private String longtoothId;
    private String serverName;
    private boolean isRemember;

    public Account() {
    }

    public Account(String user, String password, String address,String serverName, boolean isRemember) {
        this.user = user;
        this.password = password;
        // A null or unrecognised address leaves both serverIp and longtoothId null, so getAddress
        // then returns null.
        if(address!=null&&CommonUtils.checkIPV4Format(address))
            this.serverIp = address;
        else if(address!=null&&address.startsWith("1000."))
            this.longtoothId = address;
        this.serverName =serverName;
        this.isRemember = isRemember;
    }

    public boolean isRemember() {
        return isRemember;
    }

    public void setIsRemember(boolean isRemember) {
        this.isRemember = isRemember;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * serverIp wins whenever it is set.
     */
    public String getAddress() {
        if(serverIp==null)
            return longtoothId;
        else
            return serverIp;

    }

    /**
     * Setting a longtoothId clears serverIp; setting an IP leaves longtoothId as it was.
     */
    public void setAddress(String address) {
        if(address!=null&&CommonUtils.checkIPV4Format(address))
            this.serverIp = address;
        else if(address!=null&&address.startsWith("1000.")) {
            this.longtoothId = address;
            this.serverIp = null;
        }
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getString(){
        return new StringBuilder(user).append(password)
                .append(serverIp).append(longtoothId).toString();
    }

    /**
     * Unlike equals, this also compares passwords and both address fields; the argument must be
     * non-null.
     */
    public boolean isEquals(Account account) {
        return account.getString().equals(getString());
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Account account = (Account) o;

        if (user != null ? !user.equals(account.user) : account.user != null) return false;
        // Password, server name and the remember flag are ignored here, and hashCode uses the same
        // two values.
        if (getAddress() != null ?
                !getAddress().equals(account.getAddress()) : account.getAddress() != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = user != null ? user.hashCode() : 0;
        result = 31 * result + (getAddress() != null ? getAddress().hashCode() : 0);
        return result;
    }
}
