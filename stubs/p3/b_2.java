// Stand-in for the ad SDK's ad error (no ad service here).
package p3;

public class b_2 {
}
