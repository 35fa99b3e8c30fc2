// Stand-in for the ad SDK's full-screen callback: b() the ad closed, c() it failed to show, e() it showed.
package p3;

public class l_2 {
  public void b() {
  }

  public void c(b_2 adError) {
  }

  public void e() {
  }
}
