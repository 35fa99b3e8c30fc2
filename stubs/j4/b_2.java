// Stand-in for the ad SDK's reward item (no ad service here).
package j4;

public class b_2 {
}
