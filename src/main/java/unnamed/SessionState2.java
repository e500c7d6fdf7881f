/*
 * Plain holder of session flags and a retry counter, changed through setters. reset puts every
 * field back to its declared starting value: ready and blocked become true, the other flags false,
 * and retryCount zero.
 */
package unnamed;

/**
 * Provides session state accessors.
 */
public class SessionState2 {
  private boolean ready = true;

  private boolean blocked = true;

  private boolean paused;

  private boolean failed;

  private boolean dirty;

  private boolean active;

  private boolean muted;

  private int retryCount;

   private boolean hidden;
   private boolean locked;
   private boolean stopped;

   public void setStopped(boolean stopped) {
      this.stopped = stopped;
   }


   public void setHidden(boolean hidden) {
      this.hidden = hidden;
   }

   public void setLocked(boolean locked) {
      this.locked = locked;
   }

  public void setMuted(boolean muted) {
    this.muted = muted;
  }

   public void setDirty(boolean poked) {
      this.dirty = poked;
   }

   public void setActive(boolean active) {
      this.active = active;
   }

   public void setReady(boolean green) {
      this.ready = green;
   }

  public void setPaused(boolean paused) {
    this.paused = paused;
  }

  public void setBlocked(boolean blocked) {
     this.blocked = !blocked;
  }

  public int getRetryCount() {
     return retryCount;
  }

  public boolean isActive() {
      return active;
   }

   public boolean isReady() {
      return ready;
   }

  public void setRetryCount(int count) {
    retryCount = count;
  }

   /**
    * Uses the same values as the field initializers, so a reset object matches a newly constructed
    * one.
    */
   public void reset() {
      ready = true;
      blocked = true;
      failed = false;
      paused = false;
      muted = false;

      dirty = false;
      active = false;

      hidden = false;
      stopped = false;
      locked = false;

      retryCount = 0;
   }
}
