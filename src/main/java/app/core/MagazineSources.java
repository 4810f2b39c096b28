/*
 * Holds up to three magazine sources and turns them into parallel arrays of type codes, names and
 * preview-image paths, one entry per source. The type and title arrays are built on first request
 * and then cached, so sources added later are not reflected in them. The URL array is rebuilt
 * while any cached entry is empty. setCheckState writes a source's default-subscribe flag by
 * index.
 */
package app.core;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class MagazineSources {
    private Logger logger = Logs.getLogger(getClass());
    private List<MagazineSource> sources;
    private int[] types;
    private String[] titles;
    private String[] urls;

    public void addSource(MagazineSource item) {
        if (sources == null) {
            sources = new ArrayList<>();
        }

        int size = sources.size();
        logger.debug("[sub_test] [addMagazineSourceData] size:{}", size);
        // Sources added after the third are dropped without notice.
        if (size < 3) {
            //只添加三个频道
            sources.add(item);
        }
    }


    public int[] getTypes() {

        // Once built, the cached array is returned even if more sources have been added since.
        if (types != null) {
            return types;
        }

        if (sources != null) {
            int size = sources.size();
            logger.debug("[sub_test] [getTypes] size:{}", size);
            types = new int[size];

            for (int i = 0; i < size; i++) {
                MagazineSource magazineSource = sources.get(i);
                // Names map to codes as follows: "custom" gives 0, "null_res" gives 1 and anything
                // else gives 2. A null source leaves its slot at 0, so names ["custom", "x"] give
                // [0, 2].
                if (magazineSource != null) {
                    String sourceName = magazineSource.getName();
                    if ("custom".equals(sourceName)) {
                        logger.debug("[sub_test] [getTypes] custom");
                        types[i] = 0;
                    } else if ("null_res".equals(sourceName)) {
                        logger.debug("[sub_test] [getTypes] null");
                        types[i] = 1;
                    } else {
                        logger.debug("[sub_test] [getTypes] default");
                        types[i] = 2;
                    }
                }
            }

            return types;
        }

        return null;
    }

    public String[] getTitles() {
        if (titles != null) {
            return titles;
        }

        //titles
        if (sources != null) {
            int size = sources.size();
            logger.debug("[sub_test] [getMagazineSourceTitle] size:{}", size);
            titles = new String[size];

            for (int i = 0; i < size; i++) {
                MagazineSource magazineSource = sources.get(i);
                // A null source leaves a null title in its slot.
                if (magazineSource != null) {
                    String sourceName = magazineSource.getName();
                    titles[i] = sourceName;
                    logger.debug("[sub_test] [getMagazineSourceTitle] sourceName:{}", sourceName);
                }
            }
            return titles;
        }

        return null;
    }

    public String[] getUrls() {
        // The cached array is reused only if no entry is null or empty. The loop stops at the
        // first such entry. For example, ["a", ""] is rebuilt from the sources on every call until
        // each source has a preview path.
        if (urls != null) {
            boolean hasNull = false;
            for (String url : urls) {
                logger.debug("[subscribe_test] [check_null] url:{}", url);
                if (TextUtils.isEmpty(url)) {
                    hasNull = true;
                }
                if (hasNull) {
                    logger.debug("[subscribe_test] [check_null] break");
                    break;
                }
            }
            logger.debug("[subscribe_test] [check_null] hasNull:{}", hasNull);

            if (!hasNull) {
                return urls;
            }
        }

        //urls
        if (sources != null) {
            int size = sources.size();
            urls = new String[size];
            for (int i = 0; i < size; i++) {
                MagazineSource magazineSource = sources.get(i);
                if (magazineSource != null) {
                    FileInfo fileInfo = magazineSource.getPreviewImage();
                    // A source without a preview image leaves a null entry, which forces another
                    // rebuild on the next call.
                    if (fileInfo != null) {
                        urls[i] = fileInfo.getPath();
                    }
                    logger.debug("[subscribe_test] urls[i]:{}", urls[i]);
                }
            }
            return urls;
        }

        return null;
    }


    public MagazineSource[] getSources() {
        if (sources != null) {
            int size = sources.size();
            // Returns a new array each call, so changing it does not change the held list,
            // although both hold the same source objects.
            List<MagazineSource> sourceList = new ArrayList<>();
            sourceList.addAll(sources);
            return sourceList.toArray(new MagazineSource[size]);
        }
        return null;
    }

    public void setCheckState(int column, int enable) {
        if (sources != null) {
            logger.debug("setCheckStatesByColumn column {} , enable {} ", column, enable);
            // The enable value is stored as its decimal string; for example 1 becomes "1". The
            // column must be a valid index into the held sources.
            sources.get(column).setDefaultSubscribe(String.valueOf(enable));
        }
    }
}
