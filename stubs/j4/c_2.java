// Stand-in for the ad SDK's rewarded ad, a plain unpaid ad service: no ad is fetched or drawn.
// A load hands back an ad on the main thread, or a load error when the ad unit id is empty;
// showing it reports the reward to the listener and then the close to the full-screen callback.
package j4;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import p3.g_2;
import p3.l_2;
import p3.m_2;

public class c_2 {
  private l_2 callback;

  /** The reward listener. */
  public interface a_2 {
    void a(b_2 reward);
  }

  public static void b(Activity activity, String adUnitId, g_2 request, d_2 loadCallback) {
    new Handler(Looper.getMainLooper()).post(() -> {
      if (adUnitId == null || adUnitId.isEmpty())
        loadCallback.a(new m_2());
      else
        loadCallback.b(new c_2());
    });
  }

  public void c(l_2 callback) {
    this.callback = callback;
  }

  public void d(Activity activity, a_2 listener) {
    listener.a(new b_2());
    if (callback != null)
      callback.b();
  }
}
