package unnamed;

/**
 * Shrinks a recording's amplitude samples to a fixed count for the stored waveform: the samples
 * are cut into count equal runs and each run keeps its loudest sample, so peaks stay visible.
 */
public class SampleDownsampler {

    public static int[] downsample(Integer[] samples, int count) {
        if (samples == null || count <= 0) {
            return new int[0];
        }
        if (samples.length <= count) {
            int[] same = new int[samples.length];
            for (int i = 0; i < samples.length; i++) {
                same[i] = samples[i] == null ? 0 : samples[i];
            }
            return same;
        }
        int[] result = new int[count];
        for (int i = 0; i < count; i++) {
            int from = (int) ((long) i * samples.length / count);
            int to = (int) ((long) (i + 1) * samples.length / count);
            int max = 0;
            for (int j = from; j < to; j++) {
                if (samples[j] != null && samples[j] > max) {
                    max = samples[j];
                }
            }
            result[i] = max;
        }
        return result;
    }
}
