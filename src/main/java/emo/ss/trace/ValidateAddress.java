/*
 * Parallel arrays: addresses[i] is a {row, col} pair and areas[i] is its bounds. Both start empty.
 */
package emo.ss.trace;

import com.android.java.awt.Rectangle;

public class ValidateAddress {
   public int[][] addresses;
   public Rectangle[] areas;

   public ValidateAddress() {
      this.addresses = new int[0][0];
      this.areas = new Rectangle[0];
   }
}
