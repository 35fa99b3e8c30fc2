// Stand-in for the ad SDK's reward item (no ad service here).
package com.google.android.gms.ads.rewarded;

public class RewardItem {
}
