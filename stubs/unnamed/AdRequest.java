// Stand-in for AdMob's ad request, which no registry serves: it carries nothing to a network.
package unnamed;

public class AdRequest {

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
