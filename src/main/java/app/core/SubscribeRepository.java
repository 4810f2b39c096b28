/*
 * Fetches subscribed magazines for an alias and genre from the common MagazineProvider source,
 * always passing 0 as the third argument.
 */
package app.core;

import java.util.List;

public class SubscribeRepository {
    private Logger logger = Logs.getLogger(getClass());


    public List<MagazineContent> getSubscribeMagazines2(String alias, String genre) {
        return MagazineProvider
                .getMagazineCommon()
                .getSubscribeMagazines(alias, genre, 0);
    }
}
