/*
 * Identifies a device by a developer id, an application id and a packed id. The string parsers
 * pack a cluster number (0..4095) from bit 20 up, an AP number (0..1023) at bits 10..19 and a
 * device number (1..1023) at bits 0..9. Instances come from a 12-byte argument member, raw bytes,
 * three ints or dotted text, and are written back as the same three ints in that order. toString
 * gives the five-part dotted form that the one-argument string constructor reads back. create
 * derives another id under the same developer and application, and equals and hashCode depend on
 * all three fields.
 */
package xpod.longtooth;

class LTID
{
	private int	devId;
	private int	appId;
	private int	id;
	
	LTID(LTArguments a, int index)
	{
		// The member must be of type 5 and exactly 12 bytes, otherwise IllegalArgumentException is
		// thrown before anything is read.
		byte type = a.getType(index);
		int size = a.getMemberSize(index);
		if (type != 5 || size != 12)
		{
			throw new IllegalArgumentException();
		}
		byte[] data = new byte[12];
		a.getBytes(index, data, 0);
		devId = Util.bytesToInteger(data, 0);
		appId = Util.bytesToInteger(data, 4);
		id = Util.bytesToInteger(data, 8);
	}
	
	LTID(byte[] array, int start)
	{
		// Reads 12 bytes from start in the order copyTo writes them.
		devId = Util.bytesToInteger(array, start);
		appId = Util.bytesToInteger(array, start + 4);
		id = Util.bytesToInteger(array, start + 8);
	}
	
	LTID(int dev, int app, int code)
	{
		devId = dev;
		appId = app;
		id = code;
	}
	
	LTID(int devId, int appId, String devName)
	{
		// Parses "cluster.ap.dev" under the given developer and application. For "3.4.5", id =
		// 3<<20 | 4<<10 | 5 = 3149829. A non-numeric segment raises NumberFormatException from
		// Integer.valueOf.
		String[] segs = devName.trim().split("[.]");
		if (segs.length != 3)
		{
			throw new IllegalArgumentException(devName);
		}
		this.devId = devId;
		this.appId = appId;
		int clusterId = Integer.valueOf(segs[0]);
		int apNum = Integer.valueOf(segs[1]);
		int devNum = Integer.valueOf(segs[2]);
		if ((clusterId > 0xfff || clusterId < 0) // 4096
			|| (apNum > 0x3ff || apNum < 0) // 1024
			|| (devNum > 0x3ff || devNum < 1)) // 1024
		{
			throw new IllegalArgumentException(devName);
		}
		// A cluster above 2047 shifted by 20 sets the sign bit and makes id negative; toString
		// masks after shifting, so the text form still comes out right.
		this.id = (clusterId << 20) | (apNum << 10) | devNum;
	}
	
	LTID(String devId)
	{
		// Full five-part form developer.application.cluster.ap.dev, checked with the same ranges
		// as the three-part form.
		String[] segs = devId.trim().split("[.]");
		if (segs.length != 5)
		{
			throw new IllegalArgumentException(devId);
		}
		this.devId = Integer.valueOf(segs[0]);
		this.appId = Integer.valueOf(segs[1]);
		int clusterId = Integer.valueOf(segs[2]);
		int apNum = Integer.valueOf(segs[3]);
		int devNum = Integer.valueOf(segs[4]);
		if ((clusterId > 0xfff || clusterId < 0) // 4096
			|| (apNum > 0x3ff || apNum < 0) // 1024
			|| (devNum > 0x3ff || devNum < 1))
		{
			throw new IllegalArgumentException(devId);
		}
		this.id = (clusterId << 20) | (apNum << 10) | devNum;
	}

	int getDeveloperId()
	{
		return devId;
	}
	
	int getApplicationId()
	{
		return appId;
	}
	
	int getId()
	{
		return id;
	}
	
	boolean isValid()
	{
		// A zero in any of the three fields makes the id invalid.
		return devId != 0 && appId != 0 && id != 0;
	}
	
	byte[] getBytes()
	{
		byte[] array = new byte[12];
		Util.intToBytes(devId, array);
		Util.intToBytes(appId, array, 4);
		Util.intToBytes(id, array, 8);
		return array;
	}
	
	void copyTo(byte[] array, int start)
	{
		Util.intToBytes(devId, array, start);
		Util.intToBytes(appId, array, start + 4);
		Util.intToBytes(id, array, start + 8);
	}
	
	void copyTo(LTArguments a)
	{
		a.add(getBytes());
	}
	
	/**
	 * Keeps this developer and application and takes the raw id as given, with no range check.
	 */
	LTID create(int id)
	{
		return new LTID(devId, appId, id);
	}
	
	LTID create(String devName)
	{
		int devid = this.devId;
		int appid = this.appId;
		int id = 0;
		// The segment count picks the form. With 5 parts everything is given; with 4 the
		// application is replaced and this developer is kept; with 3 both are kept. With 2, "2.7"
		// becomes 2<<10|7 = 2055. With 1 the device number (1..1023) is used directly. Any other
		// count is rejected.
		String[] segs = devName.trim().split("[.]");
		if (segs.length == 5)
		{
			devid = Integer.valueOf(segs[0]);
			appid = Integer.valueOf(segs[1]);
			int clusterId = Integer.valueOf(segs[2]);
			int apNum = Integer.valueOf(segs[3]);
			int devNum = Integer.valueOf(segs[4]);
			// The cluster upper bound applies only when devid and appid are both positive; the
			// lower bounds always apply.
			if (((devid > 0 && appid > 0 && clusterId > 0xfff) || clusterId < 0) // 4096
				|| (apNum > 0x3ff || apNum < 0) // 1024
				|| (devNum > 0x3ff || devNum < 1)) // 1024
			{
				throw new IllegalArgumentException(devName);
			}
			id = (clusterId << 20) | (apNum << 10) | devNum;
		}
		else if (segs.length == 4)
		{
			appid = Integer.valueOf(segs[0]);
			int clusterId = Integer.valueOf(segs[1]);
			int apNum = Integer.valueOf(segs[2]);
			int devNum = Integer.valueOf(segs[3]);
			// The cluster upper bound applies only when the application id is positive.
			if (((appid > 0 && clusterId > 0xfff) || clusterId < 0) // 4096
				|| (apNum > 0x3ff || apNum < 0) // 1024
				|| (devNum > 0x3ff || devNum < 1)) // 1024
			{
				throw new IllegalArgumentException(devName);
			}
			id = (clusterId << 20) | (apNum << 10) | devNum;
		}
		else if (segs.length == 3)
		{
			int clusterId = Integer.valueOf(segs[0]);
			int apNum = Integer.valueOf(segs[1]);
			int devNum = Integer.valueOf(segs[2]);
			if ((clusterId > 0xfff || clusterId < 0) // 4096
				|| (apNum > 0x3ff || apNum < 0) // 1024
				|| (devNum > 0x3ff || devNum < 1)) // 1024
			{
				throw new IllegalArgumentException(devName);
			}
			id = (clusterId << 20) | (apNum << 10) | devNum;
		}
		else if (segs.length == 2)
		{
			int clusterId = Integer.valueOf(segs[0]);
			int apNum = Integer.valueOf(segs[1]);
			if ((clusterId > 0x3ff || clusterId < 0) // 1024
				|| (apNum > 0x3ff || apNum < 1)) // 1024
			{
				throw new IllegalArgumentException(devName);
			}
			id = (clusterId << 10) | apNum;
		}
		else if (segs.length == 1)
		{
			id = Integer.valueOf(segs[0]);
			if (id > 0x3ff || id < 1)
			{
				throw new IllegalArgumentException(devName);
			}
		}
		else
		{
			throw new IllegalArgumentException(devName);
		}
		return new LTID(devid, appid, id);
	}
	
	public String toString()
	{
		int remains = id;
		// The arithmetic shift plus mask recovers each field even for a negative id. 3149829
		// prints as dev.app.3.4.5, and a two-part id such as 2055 prints as dev.app.0.2.7.
		String ret = Integer.toString(devId) + "." + Integer.toString(appId) + "." + Integer.toString((remains >> 20) & 0xFFF) + "." + Integer.toString((remains >> 10) & 0x3FF) + "." + Integer.toString(remains & 0x3FF);
		return ret;
	}
	
	public boolean equals(Object obj)
	{
		if (obj instanceof LTID)
		{
			LTID rObj = (LTID) obj;
			if (rObj.devId == devId && rObj.appId == appId && rObj.id == id)
			{
				return true;
			}
		}
		return false;
	}
	
	public int hashCode()
	{
		return hashCode(devId, appId, id);
	}
	
	static int hashCode(byte[] array, int start)
	{
		// Hashes a 12-byte id in its wire layout without building an object; it gives the same
		// result as hashCode() for the same three values.
		return hashCode(Util.bytesToInteger(array, start), Util.bytesToInteger(array, start + 4), Util.bytesToInteger(array, start + 8));
	}
	
	static int hashCode(int devId, int appid, int id)
	{
		// devId and appid are merged into one long and folded high into low. The low 32 bits are
		// then paired with id and folded again, so all three fields affect the result.
		long result = (((long) devId) << 32) | appid;
		result ^= result >>> 32;
		result = (long) id | (((long) (int) result) << 32);
		return (int) (result ^ (result >>> 32));
	}
}
