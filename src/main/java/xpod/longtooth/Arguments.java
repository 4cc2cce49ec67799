package xpod.longtooth;

/**
 * Arguments is a data struct that supports appending many different data types (Byte, Int, Long, String, bytes, Arguments), laid out like below:
 * |--------------------- argu ------------------------|
 * |1Byte|4Bytes|4Bytes|--- members --->|4Bytes|
 * The first byte is the version, its value is 1.
 * 4Bytes: the count of all members.
 * 4Bytes: the length of all members.
 * Each member starts with a 1Byte type: 1(int) 2(long) 3(byte) 4(String) 5(bytes) 6(Arguments)
 * String, bytes and Arguments members have a 4Bytes length after the type.
 * |---------------------------------------------------|
 * The last 4bytes repeat the count of members, it is checked when parsing.
 * */
public class Arguments
{
    private byte version;                             // the version of the arguments layout
    private boolean resizable;          // it control is resizable or not
    private int offset;                         // this argu[x] is start offset index for now
    private byte[] argu;                          // this is one block memory that holds the arguments data
    private int[] offsets;                       // the offset of each member in argu, it used to quick read any members.
    private int size;                              // members count
    private int length;                          // all of member length

    public static final byte ARGUMENTS = 6;
    public static final byte BYTES = 5;
    public static final byte STRING = 4;
    public static final byte BYTE = 3;
    public static final byte LONG = 2;
    public static final byte INT = 1;

    /**
    *   the true arguments is start at the st index of ds
    *   the first byte is the version
    *   the next 4Bytes is the total member's count
    *   the next 4Bytes is arguments' member's length, and above all the head is fixed as 9bytes
    **/
    private Arguments(boolean rs, byte[] ds, int st, int[] ofs, int s, int l)
    {
        // the version is '1'
        ds[st] = 1;
        this.version = 1;
        this.resizable = rs;
        this.argu = ds;
        // Members begin after the fixed 9-byte head: 1 version byte, a 4-byte count and a 4-byte
        // length. For create() (st = 0), the first member sits at index 9.
        this.offset = st + 9;
        this.offsets = ofs;
        this.size = s;
        this.length = l;
    }

    public byte getVersion(){ return this.version; }
    /**
     * The index must be below getMemberCount(). Slots past it in offsets hold no member.
     */
    public byte getType(int index){ int offset = offsets[index]; return argu[offset]; }
    public int getInt(int index) {
        int offset = offsets[index];
        if (argu[offset] != INT) throw new ClassCastException();
        return Util.bytesToInteger(argu, offset + 1);
    }
    /**
     * On a parsed (non-resizable) instance every add is ignored and returns this unchanged. An int
     * member takes 5 bytes: the type byte plus 4 value bytes.
     */
    public Arguments add(int i) {
        if (resizable) {
            // Grows argu (including the 4 spare trailer bytes) and offsets before anything is
            // written, so the writes below never go past either array.
            this.resize(1 + 4);
            int idx = offset;
            argu[offset++] = INT;
            offsets[size] = idx;
            Util.intToBytes(i, argu, offset); offset += 4;
            ++size; length += 1 + 4;
        }
        return this;
    }

    public long getLong(int index) {
        int offset = offsets[index];
        if (argu[offset] != LONG) throw new ClassCastException();
        return Util.bytesToLong(argu, offset + 1);
    }
    public Arguments add(long i) {
        if (resizable) {
            this.resize(1 + 8);
            int idx = offset;
            argu[offset++] = LONG;
            offsets[size] = idx;
            Util.longToBytes(i, argu, offset); offset += 8;
            ++size; length += 1 + 8;
        }
        return this;
    }

    public byte getByte(int index) {
        int offset = offsets[index];
        if (argu[offset] != BYTE) throw new ClassCastException();
        return argu[offset + 1];
    }
    public Arguments add(byte i) {
        if (resizable) {
            this.resize(2);
            argu[offset] = BYTE;
            // Records the position of the type byte, then steps past it to the value byte.
            offsets[size] = offset++;
            argu[offset] = i; ++offset;
            ++size; length += 2;
        }
        return this;
    }

    public boolean getBoolean(int index) {
        // Any positive byte reads as true. A negative byte such as (byte)0x80 reads as false.
        return (getByte(index) > 0);
    }
    public Arguments add(boolean b) {
        this.add( (byte)(b ? 1 : 0) );
        return this;
    }

    public String getString(int index){
        int offset = offsets[index];
        if (argu[offset] != STRING) throw new ClassCastException();
        byte[] s = new byte[Util.bytesToInteger(argu, offset+1)];
        Util.memcpy(s, 0, argu, offset + 5, s.length);
        // Decodes with the platform default charset, the same one s.getBytes() uses in
        // add(String).
        return new String(s);
    }
    public Arguments add(String s){
        // A null string adds nothing, so the member count does not change.
        if (s == null) { return this; }
        byte[] bs = s.getBytes();
        // For example, "abc" takes 1 + 4 + 3 = 8 bytes.
        int len = 1 + 4 + bs.length;
        if (resizable) {
            this.resize(len);
            int idx = offset;
            argu[offset++] = STRING;
            offsets[size] = idx;
            Util.intToBytes(bs.length, argu, offset); offset += 4;
            Util.memcpy(argu, offset, bs, 0, bs.length); offset += bs.length;
            ++size; length += len;
        }
        return this;
    }

    public int getMemberSize(int index){
        // Gives the payload size without the type and length header. It is -1 for any other type,
        // ARGUMENTS included.
        int result = -1;
        int offset = offsets[index];
        byte type = argu[offset];
        if (type == INT) { result = 4; }
        else if (type == LONG) { result = 8; }
        else if (type == BYTE) { result = 1; }
        else if (type == BYTES || type == STRING){
            result = Util.bytesToInteger(argu, offset + 1);
        }
        return result;
    }

    /**
     * The buffer needs getMemberSize(index) free bytes from bufferOffset.
     */
    public void getBytes(int index, byte[] buffer, int bufferOffset) {
        int offset = offsets[index];
        if (argu[offset] != BYTES) throw new ClassCastException();
        int bytesLen = Util.bytesToInteger(argu, offset + 1);
        Util.memcpy(buffer, bufferOffset, argu, offset + 5, bytesLen);
    }
    public Arguments add(byte[] bs){
        if (bs == null) { return this; }
        int len = 1 + 4 + bs.length;
        if (resizable) {
            this.resize(len);
            int idx = offset;
            argu[offset++] = BYTES;
            offsets[size] = idx;
            Util.intToBytes(bs.length, argu, offset); offset += 4;
            Util.memcpy(argu, offset, bs, 0, bs.length); offset += bs.length;
            ++size; length += len;
        }
        return this;
    }

    public int getMemberCount(){ return this.size; }

    /**
     * The total is 1 version + 4 count + 4 length + members + 4 trailing count. With one int
     * member, that is 5 + 13 = 18 bytes.
     */
    public int getTotalSize(){ return this.length + 4 + 4 + 4 + 1; }

    public Arguments add(Arguments args){
        if (args == null || !resizable) { return this; }
        // The nested value is stored as a full block with its own head and trailer, so
        // getArguments can run parse on it.
        byte[] data = new byte[args.getTotalSize()];
        args.copyTo(data, 0);
        // copyTo leaves an empty block unwritten, so its version byte is set here. The zeroed
        // count, length and trailer already match an empty block.
        data[0] = 1;
        int len = 1 + 4 + data.length;
        this.resize(len);
        int idx = offset;
        argu[offset++] = ARGUMENTS;
        offsets[size] = idx;
        Util.intToBytes(data.length, argu, offset); offset += 4;
        Util.memcpy(argu, offset, data, 0, data.length); offset += data.length;
        ++size; length += len;
        return this;
    }
    public Arguments getArguments(int index){
        int offset = offsets[index];
        if (argu[offset] != ARGUMENTS) throw new ClassCastException();
        // Skips the type byte and the 4-byte length to land on the nested block's version byte.
        offset += 4+1;
        return Arguments.parse(argu, offset);
    }

    public void copyTo(byte[] buffer, int bufferOffset){
        // With no members, nothing is written and the buffer is left untouched.
        if( this.size > 0 ){
            // The first member starts right after the 9-byte head, so stepping back 8 lands on the
            // count field. For create(), that is 9 - 8 = 1.
            int offset = this.offsets[0]-8;
            // Only resizable instances fill in the head and trailer here. Parsed ones already
            // carry them in their source bytes.
            if (resizable) {
                Util.intToBytes(size, argu, offset); offset += 4;
                Util.intToBytes(length, argu, offset);
                // offset points at the length field, so skipping those 4 bytes and all members
                // gives the trailer position.
                Util.intToBytes(size, argu, offset + 4 + length);   // the count of member is repeated in the end position of all members
            }
            Util.memcpy(buffer, bufferOffset, argu, this.offsets[0]-9, this.getTotalSize());
        }
    }

    public boolean isResizable(){ return this.resizable; }

    // -------------- private funtions ---------------
    private void resize( int incrment ) {
        if( resizable ){
            // Keeps 4 bytes spare so copyTo can write the trailing count without growing the
            // array.
            if (offset+incrment+4 > argu.length) { // the extra more 4bytes is for the trailing member count
                // For example, a 64-byte buffer that takes a 105-byte member grows to 64 + 105 +
                // 64 = 233 bytes.
                byte[] rz = new byte[argu.length + incrment+64];  // the extra more 64bytes is for speed up repeat add
                Util.memcpy(rz, 0, argu, 0, offset);
                argu = rz;
            }
            // The offsets table grows by 10 slots whenever it is full.
            if (size == offsets.length) {
                int[] ios = new int[offsets.length + 10];   // expand 10 more for add members
                System.arraycopy(offsets,0,ios,0,offsets.length);
                offsets = ios;
            }
        }
    }

    /**
     * instance one resizable argument with an initial buffer of 64 bytes and room for 10 members
     * */
    public static Arguments create() {
        // The version byte at index 0 is written by the constructor.
        return new Arguments(true, new byte[64], 0, new int[10], 0, 0);
    }

    /** parse the bytes as the arguments format, returns null if they don't match it
     *
     * */
    public static Arguments parse(byte[] ds){
        return parse(ds, 0);
    }
    public static Arguments parse(byte[] ds, int st) {
        // At least the 9 head bytes must remain from st.
        if (ds == null || st < 0 || ds.length < 9 || st > ds.length - 9) return null;
        if (ds[st] != 1) return null;
        int offset = st + 1;
        int sct = Util.bytesToInteger(ds, offset); offset += 4;
        int len = Util.bytesToInteger(ds, offset); offset += 4;    // argu total length
        // The members plus the 4-byte trailer must fit after the head.
        if (len < 0 || len > ds.length - offset - 4) return null;
        // Each member takes at least its type byte, so a count above len cannot fit.
        if (sct < 0 || sct > len) return null;
        // A trailer that does not equal the head count rejects the whole block.
        if (sct != Util.bytesToInteger(ds, offset + len)) return null;  // like fingerprint
        int end = offset + len;

        int[] ofs = new int[sct];
        for (int i = 0, ct = sct; i < ct; ++i) {
            if (offset >= end) return null;
            byte type = ds[offset];
            if (type == INT) {
                if (end - offset < 1 + 4) return null;
                ofs[i] = offset; offset += 1 + 4;
            }
            else if (type == LONG) {
                if (end - offset < 1 + 8) return null;
                ofs[i] = offset; offset += 1 + 8;
            }
            else if (type == BYTE) {
                if (end - offset < 1 + 1) return null;
                ofs[i] = offset; offset += 1 + 1;
            }
            else if (type == BYTES || type == STRING || type == ARGUMENTS) {
                if (end - offset < 1 + 4) return null;
                ofs[i] = offset;
                int size = Util.bytesToInteger(ds, offset + 1);
                // The declared payload must fit inside the members region.
                if (size < 0 || size > end - offset - 1 - 4) return null;
                offset += 1 + 4 + size;
            }
            else { return null; }
        }
        // The result wraps ds without copying it, so later writes to ds show through. Every add on
        // it is ignored.
        return new Arguments(false, ds, st, ofs, sct, len);
    }

}
