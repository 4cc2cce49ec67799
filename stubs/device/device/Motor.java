package device;

import java.util.Random;

/**
 * Part of the device stand-in (stubs/device, see README): a simple model of a running 4-pole
 * motor on 50 Hz with two measuring points (0 drive end, 1 non-drive end), each with X, Y, Z
 * vibration channels and one bearing temperature. Channel ch = 3 * point + axis. For every second
 * of time it synthesizes one second of velocity, acceleration and displacement waveforms
 * (unbalance, misalignment and looseness at 1x, 2x, 3x shaft speed, 100 Hz electrical, outer-race
 * impacts on the drive end, broadband noise, and the rattle of a sensor set loose on its mount);
 * the device's values, trends, spectra, raw data and PMS probabilities are all computed from these
 * waveforms. The same second gives the same samples, so trends are stable between queries.
 */
final class Motor {
    static final int FS = 2560;
    static final int N = 2560;
    static final int BINS = 1100;
    /** velocity RMS (mm/s) at 1x, 2x, 3x shaft speed per channel */
    private static final double[][] HARMONICS = {
            {1.8, 0.9, 0.3}, {1.4, 0.7, 0.25}, {0.6, 1.1, 0.2},
            {1.5, 0.6, 0.25}, {1.2, 0.5, 0.2}, {0.5, 0.8, 0.15}};
    static final double BPFO = 3.58, BPFI = 5.42, BSF = 2.37;
    static final int ROTOR_BARS = 28;

    private final long start = System.currentTimeMillis() / 1000;
    /** bit p set: the sensor of measuring point p sits loose on its mount and rattles */
    private volatile int loose;

    long now() {
        return System.currentTimeMillis() / 1000 - start;
    }

    synchronized void setLoose(int point, boolean isLoose) {
        loose = isLoose ? loose | 1 << point : loose & ~(1 << point);
    }

    static double shaftHz(long second) {
        return 24.6 + 0.06 * Math.sin(2 * Math.PI * second / 53.0);
    }

    /** {velocity mm/s, acceleration mm/s², displacement mm} of channel ch in the given second */
    double[][] waveform(int ch, long second) {
        Random rnd = new Random(ch * 1000003L + second);
        double load = 1 + 0.15 * Math.sin(2 * Math.PI * second / 90.0);
        double f = shaftHz(second);
        double[] v = new double[N], a = new double[N], d = new double[N];
        for (int k = 1; k <= 4; k++) {
            // k = 4 stands for the 100 Hz electrical line on the radial axes
            double rms = k < 4 ? HARMONICS[ch][k - 1] * load * (1 + 0.05 * rnd.nextGaussian()) : (ch % 3 == 2 ? 0 : 0.15);
            double w = 2 * Math.PI * (k < 4 ? k * f : 100);
            double phase = 2 * Math.PI * rnd.nextDouble();
            for (int n = 0; n < N; n++) {
                double x = w * n / FS + phase;
                v[n] += Math.sqrt(2) * rms * Math.sin(x);
                a[n] += Math.sqrt(2) * rms * w * Math.cos(x);
                d[n] -= Math.sqrt(2) * rms / w * Math.cos(x);
            }
        }
        if (ch < 3) {
            // outer-race impacts ringing at 900 Hz, once per ball pass
            double period = 1 / (BPFO * f);
            for (double t0 = rnd.nextDouble() * period; t0 < 1; t0 += period) {
                for (int n = (int) Math.ceil(t0 * FS); n < N && n < t0 * FS + 40; n++) {
                    double dt = n / (double) FS - t0;
                    a[n] += 3000 * Math.exp(-dt * 600) * Math.sin(2 * Math.PI * 900 * dt);
                }
            }
        }
        for (int n = 0; n < N; n++) {
            v[n] += 0.05 * rnd.nextGaussian();
            a[n] += 700 * rnd.nextGaussian();
        }
        if ((loose >> (ch / 3) & 1) != 0) {
            // a loose sensor rattles: broadband velocity noise of 12 mm/s RMS, no line stands out
            double last = 0;
            for (int n = 0; n < N; n++) {
                double r = 12 * rnd.nextGaussian();
                v[n] += r;
                a[n] += (r - last) * FS;
                last = r;
            }
        }
        return new double[][]{v, a, d};
    }

    static double rms(double[] x) {
        double s = 0;
        for (double e : x) {
            s += e * e;
        }
        return Math.sqrt(s / x.length);
    }

    static double kurtosis(double[] x) {
        double mean = 0, m2 = 0, m4 = 0;
        for (double e : x) {
            mean += e / x.length;
        }
        for (double e : x) {
            double c = (e - mean) * (e - mean);
            m2 += c / x.length;
            m4 += c * c / x.length;
        }
        return m4 / (m2 * m2);
    }

    /** RMS amplitude at 1 .. BINS Hz (index 0 = 1 Hz), Hann window, mean removed */
    static double[] spectrum(double[] x) {
        double[] cos = new double[N], sin = new double[N], w = new double[N];
        double wsum = 0, mean = 0;
        for (double e : x) {
            mean += e / N;
        }
        for (int n = 0; n < N; n++) {
            cos[n] = Math.cos(2 * Math.PI * n / N);
            sin[n] = Math.sin(2 * Math.PI * n / N);
            w[n] = 0.5 - 0.5 * Math.cos(2 * Math.PI * n / N);
            wsum += w[n];
        }
        double[] out = new double[BINS];
        for (int k = 1; k <= BINS; k++) {
            double re = 0, im = 0;
            for (int n = 0, m = 0; n < N; n++, m = (m + k) % N) {
                re += (x[n] - mean) * w[n] * cos[m];
                im -= (x[n] - mean) * w[n] * sin[m];
            }
            out[k - 1] = Math.sqrt(2) * Math.hypot(re, im) / wsum;
        }
        return out;
    }

    /** bearing temperature (°C) of a measuring point, warming up towards its running value */
    double temperature(int point, long second) {
        double t = second + 1800;
        return 22 + (point == 0 ? 19 : 15) * (1 - Math.exp(-t / 1200)) + 0.3 * Math.sin(2 * Math.PI * t / 120)
                + 0.05 * new Random(point * 7919L + second).nextGaussian();
    }

    /**
     * The 17 PMS fault probabilities (0-100) of a channel, each from the share of spectral energy
     * at that fault's frequency. settings: the 15 PMS settings (NaN where not given); inner, outer
     * and ball defect frequencies (Hz, at 7, 8, 9), rotor bars (10), gear shaft frequency (11) and
     * gear teeth (12) replace the model's own when given.
     */
    static int[] pms(double[] velocitySpectrum, double[] accelSpectrum, double f, double[] settings) {
        double inner = or(settings[7], BPFI * f), outer = or(settings[8], BPFO * f), ball = or(settings[9], BSF * f);
        double bars = or(settings[10], ROTOR_BARS), gearShaft = or(settings[11], 0), mesh = gearShaft * or(settings[12], 0);
        double[] v = velocitySpectrum, a = accelSpectrum;
        return new int[]{
                p(v, f), Math.min(p(v, f), p(v, 2 * f)), p(v, 2 * f), p(v, 3 * f) + p(v, 4 * f),
                p(v, 0.45 * f), p(v, 0.5 * f), p(a, inner), p(a, outer), p(a, ball), p(v, 100),
                p(v, bars * f), p(v, 300), p(v, gearShaft), p(v, 2 * mesh), p(v, mesh + gearShaft), p(v, mesh),
                p(v, 2 * gearShaft)};
    }

    private static double or(double value, double otherwise) {
        return Double.isNaN(value) || value <= 0 ? otherwise : value;
    }

    private static int p(double[] s, double hz) {
        if (hz < 1 || hz > BINS) {
            return 0;
        }
        double at = 0, all = 0;
        for (int i = 0; i < s.length; i++) {
            all += s[i] * s[i];
            if (Math.abs(i + 1 - hz) <= 1) {
                at += s[i] * s[i];
            }
        }
        return (int) Math.min(100, Math.round(100 * Math.sqrt(at / all)));
    }
}
