/*
 * Builds a ShareBean from a red envelope, with one link panel for each of the keys "weixin" and
 * "ring". Both panels carry the envelope's title, content, url and image.
 */
package unnamed;

import android.text.TextUtils;

import com.eldabex.app.protocol.user.domain.bean.ShareRedbagBean;
import com.ralsario.sharelib.MediaTypeEnum;
import com.ralsario.sharelib.bean.PanelDataBean;
import com.ralsario.sharelib.bean.PanelsBean;
import com.ralsario.sharelib.bean.ShareBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a red envelope into a link share for WeChat friends and moments; null when it has no
 * link.
 */
public class ShareBeanConverter {

    public static ShareBean convert(ShareRedbagBean redbag) {
        // A null envelope or an empty url yields null instead of a bean.
        if (redbag == null || TextUtils.isEmpty(redbag.getUrl())) {
            return null;
        }
        List<PanelsBean> panels = new ArrayList<PanelsBean>();
        for (String key : new String[]{"weixin", "ring"}) {
            // A new PanelDataBean per panel, so the two panels never share one mutable object.
            PanelDataBean data = new PanelDataBean();
            data.setMediaType(MediaTypeEnum.LINK.getMediaType());
            data.setTitle(redbag.getTitle());
            data.setContent(redbag.getContent());
            data.setUrl(redbag.getUrl());
            data.setImgUrl(redbag.getImgUrl());
            PanelsBean panel = new PanelsBean();
            panel.setPanelKey(key);
            panel.setPanelData(data);
            panels.add(panel);
        }
        // The top-level bean gets the title, content and image but no url; the link exists only in
        // the panels.
        ShareBean share = new ShareBean();
        share.setTitle(redbag.getTitle());
        share.setContent(redbag.getContent());
        share.setImgUrl(redbag.getImgUrl());
        share.setPanels(panels);
        return share;
    }
}
