package xpod.longtooth;

import java.util.Arrays;

/**
 * Licence certificate as decrypted with the application key: an LTArguments of version (byte),
 * developer id, application id, device id (8 bytes), LongTooth id and expiry date (epoch ms).
 */
class LTLicense {

	private byte version;

	private int developerId;

	private int applicationId;

	private byte[] deviceId;

	private int longToothId;

	private long expiryDate;

	/**
	 * Throws when the bytes hold no licence. Padding that an RSA provider left in front of the
	 * data is skipped.
	 */
	static LTLicense parse(byte[] plain) {
		LTArguments a = null;
		for (int i = 0; a == null && i < plain.length; i++) {
			if (plain[i] == 0x01) {
				a = LTArguments.parse(plain, i);
			}
		}
		if (a == null) {
			throw new IllegalArgumentException("no licence");
		}
		LTLicense license = new LTLicense();
		license.version = a.getByte(0);
		license.developerId = a.getInt(1);
		license.applicationId = a.getInt(2);
		license.deviceId = new byte[a.getMemberSize(3)];
		a.getBytes(3, license.deviceId, 0);
		license.longToothId = a.getInt(4);
		license.expiryDate = a.getLong(5);
		return license;
	}

	int getVersion() {
		return this.version;
	}

	long getExpiryDate() {
		return this.expiryDate;
	}

	int getLongToothId() {
		return this.longToothId;
	}

	boolean equals(int developerId, int applicationId, byte[] deviceId) {
		return this.developerId == developerId && this.applicationId == applicationId
				&& Arrays.equals(this.deviceId, deviceId);
	}
}
