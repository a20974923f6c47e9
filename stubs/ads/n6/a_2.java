// Stand-in for the ad SDK's interstitial ad (not served here).
package n6;

public abstract class a_2 {
}
