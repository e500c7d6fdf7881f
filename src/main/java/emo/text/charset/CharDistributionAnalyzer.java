/*
 * Counts the lead and trail bytes of two-byte sequences whose bytes lie in 161..254, turns the
 * counts into frequencies, and measures how far those frequencies lie from given arrays. Calls
 * must come in order: reset (the constructor already does it), feed for each buffer, finish, then
 * weightedDistance. hasEnoughData and hasAnyChars read the running count at any time.
 */
package emo.text.charset;

public class CharDistributionAnalyzer {

	int totalChars = 0;
	int minimumChars = 200;
	int state = 0;
	public int[] firstByteCount = new int[94];
	public int[] secondByteCount = new int[94];

	public float[] firstByteFreq = new float[94];
	public float[] secondByteFreq = new float[94];

	public CharDistributionAnalyzer() {
		reset();
	}

    /**
     * Needs finish first, because it compares against the stored frequency arrays.
     */
    float weightedDistance(float[] experCount, float v, float[] expectCount,
			float v2) {
        return averageDistance(experCount, firstByteFreq)*v+
                averageDistance(expectCount, secondByteFreq)*v2;
	}
    
	/**
	 * Euclidean distance divided by 94. Arrays that differ by 0.94 in one slot give 0.94/94 =
	 * 0.01.
	 */
	float averageDistance(float[] f1, float[] f2) {
        float result = 0;
        for(int i=0; i<94; i++) {
            float d = f1[i]-f2[i];
            result += d*d;
        }
        return (float)Math.sqrt(result)/94;
	}
    
	/**
	 * Leaves the frequency arrays as the last finish left them.
	 */
	public void reset() {
        totalChars = 0;
        state = 0;
        for(int i=0; i<94; i++) {
            firstByteCount[i] = secondByteCount[i] = 0;
        }
	}

	/**
	 * State 0 waits for a lead byte and lets bytes below 128 pass, and state 2 waits for a trail
	 * byte. State 1 marks an error: an ASCII trail, or a byte of 128..160 or 255. It ends the loop
	 * and stays until reset, and the method returns false. Because state carries across calls, a
	 * pair split between buffers still counts. Example: 0xB0 0xA1 adds to firstByteCount[15] and
	 * secondByteCount[0] and raises totalChars by 2.
	 */
	boolean feed(byte[] buf, int len) {
        boolean result = false;
        if(state != 1) {
        	int i = 0, p = 0;
        	while(i<len && 1!=state) {
        		switch(state) {
        		case 0:
        			if((buf[p] & 0x80) != 0) {
        				if((255==(buf[p]& 0xFF))||(161>(buf[p]&0xFF))) {
        					state = 1;
        				}else {
        					totalChars++;
        					firstByteCount[(buf[p]&0xFF)-161]++;
        					state = 2;
        					break;
        				}
        			}
        			break;
        		case 2:
        			if((buf[p] & 0x80) != 0) {
        				if((255==(buf[p] & 0xFF)) || (161>(buf[p]&0xFF))) {
        					state = 1;
        				}else {
        					totalChars++;
        					secondByteCount[(buf[p]&0xFF)-161]++;
        					state = 0;
        					break;
        				}
        			}else {
        				state = 1;
        				break;
        			}
        		case 1: break;
        		default: state = 1;
        		}
        		p++;
        		i++;
        	}
        	result = 1 != state;
        	
        }
		return result;
	}
	
	/**
	 * True from 201 counted bytes on.
	 */
	boolean hasEnoughData() {
		return this.totalChars>minimumChars;
	}
	
	boolean hasAnyChars() {
		return totalChars>1;
	}
	
	void finish() {
		int i;
		for(i=0; i<94; i++) {
			// Both arrays divide by one total that counts both bytes of every pair, so all 188
			// frequencies sum to 1. A total of zero gives NaN in every slot.
			firstByteFreq[i] = (float)firstByteCount[i]/totalChars;
			secondByteFreq[i] = (float)secondByteCount[i]/totalChars;
 		}
	}

}
