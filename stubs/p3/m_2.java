// Stand-in for the ad SDK's load error (no ad service here).
package p3;

public class m_2 extends b_2 {
}
