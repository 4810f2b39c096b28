/*
 * Process-wide set of selected pictures, keyed by id and capped at maxCount entries (10 unless
 * changed). putMagazine adds an entry only while the set is below the cap. removeMagazine and
 * isChecked answer by whether a non-null value is mapped. getCheckedMagazines hands out a fresh
 * list of the values.
 */
package app.core;

import android.text.TextUtils;

import com.selrorix.magazine.common.core.communication.data.MagazineData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选中的数据
 */
public class ThumbnailCheckList {

    private Logger log = Logs.getLogger(getClass());
    /**
     * Public and created lazily by getInstance; every caller shares the one map.
     */
    public static ThumbnailCheckList instance;
    private Map<String,MagazineData> checkedMagazines=new HashMap<String,MagazineData>();
    private int maxCount = 10; //设置最多选中的图片数量

    private ThumbnailCheckList() {
    }

    /**
     * Lowering the cap does not drop entries already held; it only blocks further puts while the
     * size is at or above it.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public static ThumbnailCheckList getInstance(){
        if(instance==null){
            instance = new ThumbnailCheckList();
        }
        return instance;
    }

    /**
     * Builds a new list on each call, in HashMap order, so edits to it never touch the selection.
     */
    public List<MagazineData> getCheckedMagazines(){
        List<MagazineData> list = new ArrayList<MagazineData>();
        if(checkedMagazines!=null){
            list.addAll(checkedMagazines.values());
        }
        log.debug("[thumbnail] [checkList] [getCropMagazines] size:{}  start",list.size());
        return list;
    }

    /**
     * Rejects an empty id. The cap is checked before the put, so at size 10 with maxCount 10 even
     * re-putting an existing id returns false. A null value is stored and counted by size, yet
     * isChecked and removeMagazine treat it as absent.
     */
    public boolean putMagazine(String id,MagazineData magazineData){
        log.debug("[thumbnail] [checkList] [put] path:{}  start",id);
        if(TextUtils.isEmpty(id)){
            log.debug("[thumbnail] [checkList] [put] path is null false");
            return false;
        }
        if(checkedMagazines!=null){
            int size = checkedMagazines.size();
            log.debug("[thumbnail] [checkList] [put] size:{} maxCount:{}",size,maxCount);

            if(size<maxCount) {
                checkedMagazines.put(id, magazineData);
                log.debug("[thumbnail] [checkList] [put] true");
                return true;
            }else {
                log.debug("[thumbnail] [checkList] [put] size >= maxSize false");
                return false;
            }
        }else {
            log.debug("[thumbnail] [checkList] [put] map is null false");
            return false;
        }
    }

    public boolean removeMagazine(String id){
        log.debug("[thumbnail] [checkList] [remove] path:{}  start",id);
        if(TextUtils.isEmpty(id)){
            log.debug("[thumbnail] [checkList] [remove] path is null false");
            return false;
        }
        if(checkedMagazines!=null){
            // Returns true only if a non-null value was mapped; the entry is removed either way.
            MagazineData magazine = checkedMagazines.remove(id);
            if(magazine!=null){
                log.debug("[thumbnail] [checkList] [remove] failure magazine not null  true");
                return true;
            }else {
                log.debug("[thumbnail] [checkList] [remove] failure magazine is null  false");
                return false;
            }
        }else {
            log.debug("[thumbnail] [checkList] [remove] failure checkMap is null  false");
            return false;
        }
    }

    public void clearChecked(){
        log.debug("[thumbnail] [checkList] clearChecked");
        if(checkedMagazines!=null){
            checkedMagazines.clear();
        }
    }

    /**
     * Counts every entry, including any stored with a null value.
     */
    public int size(){
        if(checkedMagazines!=null){
            return checkedMagazines.size();
        }else {
            return 0;
        }
    }

    /**
     * 图片是否被选中
     */
    public boolean isChecked(String id){
        log.debug("[thumbnail] [checkList] [isChecked] path:{}  start",id);
        // putMagazine never stores a null or empty id, so such an id reports false.
        if(checkedMagazines!=null){
            MagazineData magazineData = checkedMagazines.get(id);
            if(magazineData!=null){
                log.debug("[thumbnail] [checkList] [isChecked] success  true");
                return true;
            }else {
                log.debug("[thumbnail] [checkList] [isChecked] checkMap magazineData si null  false");
                return false;
            }
        }else {
            log.debug("[thumbnail] [checkList] [isChecked] checkMap is null  false");
            return false;
        }
    }
    
}
