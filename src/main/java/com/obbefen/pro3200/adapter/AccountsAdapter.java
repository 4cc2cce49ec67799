/*
 * Supplies the rows of a ListView of Account objects, in one of two layouts picked at construction
 * by listType. getView inflates a row or reuses one, and fills its holder's text views from the
 * account at that position. In the main layout it also shows a status icon, but only on the row
 * whose account equals ConfigInfo.getAccount(). While the flag is true, each row shows a delete
 * button whose click passes that row's account to the DelCallBack; delete then removes an item
 * from mDatas and redraws. loadData swaps in the list the adapter reads, and toogleDelete flips or
 * sets the flag for all rows.
 */
package com.obbefen.pro3200.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbefen.pro3200.R;
import com.obbefen.pro3200.bean.Account;
import com.obbefen.pro3200.protocol.ConfigInfo;
import com.obbefen.pro3200.utils.UIUtils;

import java.util.List;

public class AccountsAdapter<T> extends BaseAdapter {


    private DelCallBack delCallBack;

    /**
     * When true, every row shows its delete button with a click listener; when false, the button
     * is hidden and its listener cleared. It starts true only for LIST_TYPE_LOGIN.
     */
    private boolean flag = false;


    public static final byte LIST_TYPE_LOGIN = 1;
    public static final byte LIST_TYPE_MAIN = 2;

    /**
     * Chooses the row layout and which fields getView fills; only the values 1 and 2 have a
     * branch.
     */
    protected byte listType = 2;

    /**
     * The list reference passed to loadData, so removals made by delete also change the caller's
     * list object.
     */
    public List<Account> mDatas;

    public AccountsAdapter(byte listType, DelCallBack delCallBack) {
        this.listType = listType;
        this.delCallBack = delCallBack;
        if (this.listType == AccountsAdapter.LIST_TYPE_LOGIN) {
            flag = true;
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown before loadData is called.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        AccountViewHolder viewHolder = null;
        // Precondition: listType must be LIST_TYPE_LOGIN or LIST_TYPE_MAIN, since view is only
        // inflated for those two before findViewById is called on it.
        if (convertView == null) {
            if (this.listType == AccountsAdapter.LIST_TYPE_LOGIN) {
                view = UIUtils.inflate(R.layout.layout_account_item);
            } else if (this.listType == AccountsAdapter.LIST_TYPE_MAIN) {
                view = UIUtils.inflate(R.layout.layout_account_item_l);
            }
            viewHolder = new AccountViewHolder();
            viewHolder.mTV_Num = (TextView) view.findViewById(R.id.layout_account_item_num_tv);
            viewHolder.mTV_Name = (TextView) view.findViewById(R.id.layout_account_item_name_tv);
            viewHolder.mIV_Status = (ImageView) view.findViewById(R.id.layout_account_item_status_iv);
            viewHolder.mIBtn_Del = view.findViewById(R.id.layout_account_item_delete_btn);
            // The holder goes in the plain tag so reused rows skip the lookups; the account goes
            // in a keyed tag below so the two do not collide.
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (AccountViewHolder) view.getTag();
        }
        Account authenModel = mDatas.get(position);
        // Code holding only the row view can read back the account it shows from this keyed tag.
        view.setTag(R.id.view_tag_key1, authenModel);
        String username = authenModel.getUser();
        String ipAddress = authenModel.getAddress();
        String serverName = authenModel.getServerName();
        if (this.listType == AccountsAdapter.LIST_TYPE_LOGIN) {
            if (!TextUtils.isEmpty(serverName)) {
                viewHolder.mTV_Name.setText(serverName);
            } else {
                viewHolder.mTV_Name.setText(ipAddress);
            }
        } else if (this.listType == AccountsAdapter.LIST_TYPE_MAIN) {
            // Main rows use the same name fallback and always put the user name in the number
            // view.
            if (!TextUtils.isEmpty(serverName)) {
                viewHolder.mTV_Name.setText(serverName);
                viewHolder.mTV_Num.setText(username);
            } else {
                viewHolder.mTV_Name.setText(ipAddress);
                viewHolder.mTV_Num.setText(username);
            }
            // The icon is visible only when a current account exists and equals this row's
            // account. INVISIBLE rather than GONE keeps the row layout from shifting.
            Account a = ConfigInfo.getAccount();
            if (a == null) {
                viewHolder.mIV_Status.setVisibility(View.INVISIBLE);
            } else if (authenModel.equals(a)) {
                viewHolder.mIV_Status.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mIV_Status.setVisibility(View.INVISIBLE);
            }
        }
        // A focusable child would take focus from the row and block the list's item clicks.
        viewHolder.mIBtn_Del.setFocusable(false);
        // The listener is set or cleared on every bind, because a recycled row would otherwise
        // keep the listener for another account.
        if (flag) {
            viewHolder.mIBtn_Del.setVisibility(View.VISIBLE);
            viewHolder.mIBtn_Del.setOnClickListener(new IOnClickListener(authenModel, position));
        } else {
            viewHolder.mIBtn_Del.setVisibility(View.GONE);
            viewHolder.mIBtn_Del.setOnClickListener(null);
        }
        return view;
    }


    /**
     * 删除xxxx账号
     */
    public boolean delete(T authenModel) {
        // Returns false for an empty or null list, a null item, or when no equal element is found;
        // only an actual removal triggers a redraw.
        if (mDatas != null && mDatas.size() > 0 && authenModel != null) {
            if (mDatas.remove(authenModel)) {
                notifyDataSetChanged();
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }


    /**
     * Bound to one row's account. It only reports to the callback and removes nothing, so the
     * callback owner decides whether to call delete.
     */
    private class IOnClickListener implements View.OnClickListener {

        private Account authenModel;
        private int position;

        public IOnClickListener(Account authenModel, int position) {
            this.position = position;
            this.authenModel = authenModel;
        }

        @Override
        public void onClick(View view) {
            if (mDatas != null && delCallBack != null) {
                delCallBack.onAccountDelete(authenModel);
            }
        }
    }

    /**
     * Only a different list object triggers a redraw; after changing the same list's contents, the
     * caller must notify itself.
     */
    public void loadData(List<Account> models) {
        if (this.mDatas != models) {
            this.mDatas = models;
            notifyDataSetChanged();
        }
    }

    /**
     * Flips delete mode and redraws every row; the overload below sets it to a given value
     * instead.
     */
    public void toogleDelete() {
        flag = !flag;
        notifyDataSetChanged();
    }

    public void toogleDelete(boolean flag) {
        this.flag = flag;
        notifyDataSetChanged();
    }

    public class AccountViewHolder {
        public TextView mTV_Num;
        public TextView mTV_Name;
        public ImageView mIV_Status;
        public View mIBtn_Del;
    }

    /**
     * Receives the account whose delete button was clicked.
     */
    public interface DelCallBack {
        void onAccountDelete(Account authenModel);
    }
}
