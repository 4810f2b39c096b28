/*
 * Toggles a magazine's favorite state for a callback-type request, where the reply may wait for a
 * download to finish. handleCallbackRequest looks the magazine up in MagazineDao. A known magazine
 * is favorited or unfavorited directly; an unknown one is first inserted from the client's
 * favorite_json and then downloaded. Each outcome goes through handleCollectResult, which maps a
 * state code to the reply fields and posts them via postResponseCallback. The same 200-favorite
 * limit as the synchronous collect handler is checked before any new favorite is added.
 */
package com.selrorix.magazine.common.core.communication.protocol.server;

import com.selrorix.magazine.common.core.communication.protocol.abs.AbsServerCommunicationHandler;
import com.selrorix.magazine.common.core.data.MagazineDao;

import app.core.JsonUtil;
import app.core.LogTag;
import app.core.Logger;
import app.core.Logs;
import app.core.MagazineContent;
import app.core.MagazineDownloadCallback;
import app.core.MagazineManagers;
import app.core.ProtocolAction;
import app.core.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectLockContentSubscribeServerHandler extends
        AbsServerCommunicationHandler {

	/**
	 * State codes for handleCollectResult. COLLECT_MAX and COLLECT_ERROR are also sent as
	 * favorite_response_error_code; the two success codes only select the reply shape.
	 */
	private static final int COLLECT_MAX = 100;
	private static final int COLLECT_ERROR = 200;
	private static final int COLLECT_SUCCESS_COLLECT = 1;
	private static final int COLLECT_SUCCESS_REVERSE_COLLECT = 2;
	
    private Logger log = Logs.getLogger(getClass());

    @Override
    public boolean isCallbackType() {
        return true;
    }

    @Override
    public String getServerAction() {
		return ProtocolAction.action_collect_lock_content_subscribe.getName();
    }

    @Override
    public int getVersionCode() {
        return 1;
    }

    @Override
    public void handleCallbackRequest(JSONObject jsonObject)
            throws JSONException {
        String magazineId = jsonObject
                .getString("magazine_id");
        MagazineDao magazineDao = MagazineManagers.getInstance().getMagazineDao();
        MagazineContent magazineContentData = magazineDao.queryOneMagazineContent(magazineId);
        
        // Counted before any change, so the limit check sees the count as it stood when the
        // request arrived.
        int alreadyFavoritedSize = magazineDao.getAlreadyFavoritedCount();
        log.debug("[collect_subscribe_vendor_lock] [already collect size:{}]",alreadyFavoritedSize);
        if (magazineContentData != null) {
        	log.debug("[collect_subscribe_vendor_lock] !=null");
            handleCollectNotNull(magazineId, magazineDao, magazineContentData,alreadyFavoritedSize);
        } else {
        	log.debug("[collect_subscribe_vendor_lock] ==null");
            // The whole request is passed on because an unknown magazine's content is only
            // available from its favorite_json field.
            handleCollectNull(jsonObject, magazineId, magazineDao,alreadyFavoritedSize);

        }
    }

    private void handleCollectNull(JSONObject jsonObject, String magazineId,MagazineDao magazineDao,int collectNumber)throws JSONException{
        log.debug("[magazine_subscribe_content] [handleCollectNull] magazineId:{}",magazineId);
    	String favoriteJson = jsonObject
                .getString("favorite_json");
        // Below the limit, the client's data becomes a MagazineContent tagged 0, which is inserted
        // and then downloaded; the reply is sent only when the download reports success or
        // failure. A failed insert replies COLLECT_ERROR at once. At 200 or more favorites nothing
        // is inserted and COLLECT_MAX is sent.
        if (collectNumber < 200) {
        	// Any exception from this conversion or cast escapes to the base class and is answered
        	// with json_error.
        	MagazineContent magazineContentData = (MagazineContent) JsonUtil.jsonToSimpleData(favoriteJson);
        	magazineContentData.setTag("0");
        	boolean result = magazineDao.insertMagazineContent(magazineContentData);
        	log.debug("[magazine_subscribe_content] [handleCollectNull] result:{}",result);
        	if (result) {
        		log.debug("[magazine_subscribe_content] [handleCollectNull] 下载");
        		downloadMagazineByCollect(magazineId,magazineDao);
        	}else {
        		handleCollectResult(COLLECT_ERROR);
        	}
		} else {
			handleCollectResult(COLLECT_MAX);
		}
    
    }
    
    private void handleCollectNotNull(String magazineId, MagazineDao magazineDao,
			MagazineContent magazineContentData,int collectNumber) throws JSONException {
    	String exist = magazineContentData.getTag();
    	log.debug("[magazine_subscribe_content] [handleCollectNotNull] [exist:{}] magazineId:{}",exist,magazineId);
    	boolean isfavorite = magazineDao.isFavorite(magazineId);
        // Unfavoriting needs no limit check and replies COLLECT_SUCCESS_REVERSE_COLLECT.
        if (isfavorite) {
        	log.debug("[magazine_subscribe_content] [handleCollectNotNull] not collect");
            magazineDao.updateFavorite(magazineId,0);
            handleCollectResult(COLLECT_SUCCESS_REVERSE_COLLECT);
        } else {
            log.debug("[magazine_subscribe_content] [handleCollectNotNull] collect");
        	if (collectNumber < 200) {
        	    // A non-empty tag also starts a download after the immediate
        	    // COLLECT_SUCCESS_COLLECT reply. A successful download then posts another such
        	    // reply, and a failed one posts COLLECT_ERROR after it. An empty tag only updates
        	    // the flag.
        	    if(!StringUtils.isEmpty(exist)) {
					log.debug("[magazine_subscribe_content] [handleCollectNotNull] [不存在] collect");
					// COLLECT_SUCCESS_COLLECT has the value 1, the same favorite value that
					// downloadMagazineByCollect writes on success.
					magazineDao.updateFavorite(magazineId, COLLECT_SUCCESS_COLLECT);
					handleCollectResult(COLLECT_SUCCESS_COLLECT);
					downloadMagazineByCollect(magazineId,magazineDao);
				}else {
        	    	   log.debug("[magazine_subscribe_content] [handleCollectNotNull] [存在] collect");
        	    	   magazineDao.updateFavorite(magazineId, COLLECT_SUCCESS_COLLECT);
                       handleCollectResult(COLLECT_SUCCESS_COLLECT);
				}
        	}else {
        		handleCollectResult(COLLECT_MAX);
			}
        }
	}
    
    private void handleCollectResult(int state)throws JSONException{
    	 JSONObject responseData = new JSONObject();
    	log.debug("[magazine_subscribe_content] [handleCollectResult] code:{}",state);
    	// A state with no matching case still reaches postResponseCallback, which posts an empty
    	// data object.
    	switch (state) {
		case COLLECT_MAX:{
			responseData.put("favorite_result", false);
			responseData.put("favorite_response_error_code", COLLECT_MAX);
		} 
		break;
		case COLLECT_ERROR:{
			responseData.put("favorite_result", false);
			responseData.put("favorite_response_error_code", COLLECT_ERROR);
		} 
		break;
		case COLLECT_SUCCESS_COLLECT:{
			responseData.put("favorite_response_value", true);
            responseData.put("favorite_result", true);
		} 
		break;
		case COLLECT_SUCCESS_REVERSE_COLLECT:{
	    	responseData.put("favorite_response_value", false);
	        responseData.put("favorite_result", true);
		} 
		break;

		default:
			break;
		}
    	postResponseCallback(responseData);
    }

    /**
     * onSuccess marks the magazine as favorite (1) before replying, and onFailure replies
     * COLLECT_ERROR. onNetless and onEmpty post nothing for this request.
     */
    private void downloadMagazineByCollect(final String magazineId,final MagazineDao dao) {
        MagazineManagers.getInstance().getDownloadManager().downloadMagazineById(magazineId, new MagazineDownloadCallback() {

            @Override
            public void onSuccess() {
                log.debug("[magazine_subscribe_content] [communication] [magazineContentData is null] [onSuccess]");
                try {
                	dao.updateFavorite(magazineId,1);
    				handleCollectResult(COLLECT_SUCCESS_COLLECT);
    			} catch (JSONException e) {
    				log.error(LogTag.zhangyiming,e);
    			}
                
            }
            
            @Override
            public void onNetless() {
            }

            @Override
            public void onFailure() {
                log.debug("[magazine_subscribe_content] [communication] [magazineContentData is null] [onFailure]");
				try {
					handleCollectResult(COLLECT_ERROR);
				} catch (JSONException e) {
					log.error(LogTag.zhangyiming,e);
				}
                
            }

            @Override
            public void onEmpty() {
            }
        });
    }

}
