// Stand-in for the ad SDK's initialization status (not served here).
package j6;

public interface b_2 {
}
