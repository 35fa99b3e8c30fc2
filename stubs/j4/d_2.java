// Stand-in for the ad SDK's load callback: a() the load failed, b() the loaded ad.
package j4;

import p3.m_2;

public class d_2 {
  public void a(m_2 loadAdError) {
  }

  public void b(Object ad) {
  }
}
