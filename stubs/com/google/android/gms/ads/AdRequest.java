// Stand-in for the ad SDK's ad request and its builder (no ad service here).
package com.google.android.gms.ads;

public class AdRequest {
  public static class Builder {
    public AdRequest build() {
      return new AdRequest();
    }
  }
}
