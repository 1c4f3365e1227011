package us.daldelor.control.volume.booster;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
