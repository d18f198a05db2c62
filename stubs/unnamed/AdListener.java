// Stand-in for AdMob's ad listener, which no registry serves.
package unnamed;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
