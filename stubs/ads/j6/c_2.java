// Stand-in for the ad SDK's listener of the initializer's end (not served here).
package j6;

public interface c_2 {
    void a(b_2 initializationStatus);
}
