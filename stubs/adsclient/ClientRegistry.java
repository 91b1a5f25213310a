// Stand-in for the Mobile Ads SDK's client registry (AdMob can't run here): its flag store
// answers every flag with its default.
package adsclient;

public class ClientRegistry {
    public static final ClientRegistry instance = new ClientRegistry();

    public final FlagStore flagStore = new FlagStore();

    public static class FlagStore {
        public Object getValue(Object flag) {
            return Boolean.FALSE;
        }
    }
}
