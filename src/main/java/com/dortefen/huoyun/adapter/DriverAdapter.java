/*
 * Binds a list of matched drivers to selectable rows and reports each row action to a
 * DriverActionListener. setDrivers and removeDriver change the list and refresh the widget.
 * getView reuses a holder stored in the row tag and fills it in bindDriver. It also logs the first
 * display of each driver id through LogReporter, together with the order id set by setOrderId. A
 * row whose id equals ChooseDriverFragment.currentDriverId swaps its driver details for an
 * oversize-vehicle hint panel, whose height is copied from the details panel once that panel has
 * been measured. setOrderId should come before rows appear, since the display log reads the order
 * id at that moment.
 */
package com.dortefen.huoyun.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.bean.DriverBean;
import com.dortefen.huoyun.bean.ProfessionSkillBean;
import com.dortefen.huoyun.fragment.ChooseDriverFragment;
import com.dortefen.huoyun.utils.GlideImageLoader;
import com.dortefen.huoyun.utils.LogReporter;
import com.dortefen.huoyun.views.CircleImageView;
import com.zl.flowlayoutlib.FlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.dortefen.photolib.Control.PhotoLogicManager;

/**
 * 选司机适配器
 */
public class DriverAdapter extends BaseAdapter {

   /*
	* 功能: 选司机后匹配司机成功的适配器
	*/

	// *返回司机列表集合
	private List<DriverBean> drivers;
	// *暂生成的订单ID
	private String orderId;
	  // 已经展示了的司机ID，一个订单中司机展示只记录一次
    private Set<String> shownDriverIds = new HashSet<String>();

	// *文本域
	private Context context;
    
    /**
     * Receives row actions; each click handler checks it for null at click time, so clicks before
     * setListener do nothing.
     */
    private DriverActionListener listener;
	/*
	 * 功能：构造函数,初始化文本域
	 * 参数：context
	 * 返回：无
	 */

	public DriverAdapter(Context context){
		this.context = context;
	}

	/**
	 * The list is held by reference, and removeDriver later removes from this same list.
	 */
	public void setDrivers(List<DriverBean> driverList){
		this.drivers = driverList;
		this.notifyDataSetChanged();
	}

	/*
	 * 功能：得到当前适配器中数据的总条数
	 * 参数：无
	 * 返回：int
	 */

	@Override
	public int getCount(){
		return drivers == null ? 0 : drivers.size();
	}

	/*
	 * 功能：返回给定位置上的数据
	 * 参数：int
	 * 返回：Object
	 */

	@Override
	public Object getItem(int position){
		if (position >= 0 && position < getCount()) { return drivers.get(position); }
		return null;
	}

	/*
	 * 功能：返回给定位置上的数据的ID
	 * 参数：int
	 * 返回：long
	 */

	@Override
	public long getItemId(int position){
		// The id is just the position, so ids shift when removeDriver takes out a row.
		return position;
	}

	/*
	 * 功能：子控件初始化
	 * 参数：int,View,ViewGroup
	 * 返回：View
	 */

	@Override
	public View getView(int position, View convertView, ViewGroup parent){

		DriverViewHolder holder = null;
		// Views are looked up only on first inflation; recycled rows reuse the holder from the
		// tag.
		if (null == convertView) {
			holder = new DriverViewHolder();

			convertView = LayoutInflater.from(context).inflate(R.layout.item_choosedriver, parent,
					false);
			// 整个司机信息的Layout控件
			holder.driverInfoLayout = (RelativeLayout) convertView.findViewById(R.id.rl_driver_info);
			//达人神马图标
			holder.levelIcon = (ImageView) convertView.findViewById(R.id.img_cdsj);
			// 选择司机头像
			holder.avatar = (CircleImageView) convertView.findViewById(R.id.img_driver);
			// 选择司机距离
			holder.distanceText = (TextView) convertView.findViewById(R.id.txt_driverdistance);
			// 选择司机姓名
			holder.nameText = (TextView) convertView.findViewById(R.id.txt_drivername);
			// 选择司机评分
			holder.scoreText = (TextView) convertView.findViewById(R.id.txt_driverscore);
			// 选择司机服务时间
			holder.serviceTimeText = (TextView) convertView.findViewById(R.id.txt_service_time);
			// 选择司机车辆
			holder.carNameText = (TextView) convertView.findViewById(R.id.txt_carname);
			// 选择我
			holder.chooseMeButton = (TextView) convertView.findViewById(R.id.btn_chooseme);
			// 他为我服务
			holder.chooseHimLayout = (LinearLayout) convertView.findViewById(R.id.ll_choosehim);
			// 分符号
			holder.scoreUnitText = (TextView) convertView.findViewById(R.id.fen);
            // 超大车权限提示
			holder.bigCarHintLayout = (LinearLayout) convertView.findViewById(R.id.rl_big_car_hint);
			// 超大车权限提示语
			holder.bigCarHintText = (TextView) convertView.findViewById(R.id.tv_big_car_hint);
			holder.sureButton = (Button)convertView.findViewById(R.id.btn_sure);
			holder.cancelButton = (Button)convertView.findViewById(R.id.btn_cancle);
			//车辆照片标识
			holder.carPhotoFlag = (ImageView) convertView.findViewById(R.id.txtCarPhotoFlag);
			//基本信息
			holder.carBaseInfoText = (TextView)convertView.findViewById(R.id.txt_car_base_info);
			//头部icon
			holder.topIcon = (ImageView)convertView.findViewById(R.id.img_wdsj);
			//技能
			holder.skillTagLayout = (FlowLayout) convertView.findViewById(R.id.fl_skill_tag);
			convertView.setTag(holder);
		} else {
			holder = (DriverViewHolder) convertView.getTag();
		}

		// Binding always runs, so a recycled row is fully rewritten. The display log below runs
		// only for ids not yet in shownDriverIds, which this class never clears, so scrolling back
		// or setting a new list does not log a driver again.
		final DriverBean bean = drivers.get(position);
		bindDriver(holder, position, bean);
        // 不管司机是否有超大车权限，都要记录展示该司机
        if (!shownDriverIds.contains(bean.getSid())) {
            shownDriverIds.add(bean.getSid());
            trackDriverShown(bean.getSid());
        }

		return convertView;

	}
	
	/**
     * 记录展示二次反选司机展示
     */
    private void trackDriverShown(String driverId) {
        // orderId is null if setOrderId was never called, and is then put in the map as null.
        Map<String, String> parms = new HashMap<String, String>();
        parms.put("orderid", orderId);
        parms.put("driver_id", driverId);
        LogReporter.getInstance().logMap("反选司机展示", parms);
    }
	
	/*
	 * 功能：绑定数据
	 * 参数：DriverViewHolder,final int position,DriverBean
	 * 返回：void
	 */
	
	private void bindDriver(DriverViewHolder holder, final int position, final DriverBean bean) {

		if (null != holder) {
		    loadAvatar(holder.avatar, bean.getPhoto());
			// Level and top icons are hidden when no url is given, so a recycled row never keeps
			// another driver's icon.
			if (!TextUtils.isEmpty(bean.getLevelPicUrl())){
				holder.levelIcon.setVisibility(View.VISIBLE);
				GlideImageLoader.with(context).load(bean.getLevelPicUrl()).into(holder.levelIcon );
			}else{
				holder.levelIcon.setVisibility(View.GONE);
			}
			
			if (!TextUtils.isEmpty(bean.getDriverIconTopImageUrl())){
				holder.topIcon.setVisibility(View.VISIBLE);
				GlideImageLoader.with(context).load(bean.getDriverIconTopImageUrl()).into(holder.topIcon );
			}else{
				holder.topIcon.setVisibility(View.GONE);
			}
			
			// 选择司机姓名
			holder.nameText.setText(bean.getName());
			// 选择司机距离
			holder.distanceText.setText(bean.getFormatedDistance());

			// 选择司机评分
			if(bean.hasScore()){
				holder.scoreText.setText(bean.getScore() + "");
				holder.scoreUnitText.setText("分");
				holder.scoreText.setVisibility(View.VISIBLE);
			}else{
				holder.scoreText.setVisibility(View.GONE);
				holder.scoreUnitText.setText(bean.getNoScore());
			}
			// 选择司机服务时间
			holder.serviceTimeText.setText(bean.getFormatedServiceTime());
			// 选择司机车辆
			if (TextUtils.isEmpty(bean.getCarName())) {
				holder.carNameText.setVisibility(View.GONE);
			}else {
				holder.carNameText.setText(bean.getCarName());
				holder.carNameText.setVisibility(View.GONE);
			}
			
			// The skill list is copied before extra tags are added, so the bean's own list is left
			// unchanged; extra tags are only added when the bean has a skill list at all.
			List<ProfessionSkillBean> professionSkillBeanList = bean.getProfessionSkillBeanList();
			if(professionSkillBeanList!=null){
				professionSkillBeanList = new ArrayList<ProfessionSkillBean>(professionSkillBeanList);
				if(bean.isFreshDriver()){
					ProfessionSkillBean fresh = new ProfessionSkillBean();
					fresh.setName("返6元优惠券");
					fresh.setColor(Color.parseColor("#e6454a"));
					professionSkillBeanList.add(fresh);
				}
				if(bean.isFreeFreight()){
					ProfessionSkillBean fresh = new ProfessionSkillBean();
					fresh.setName(context.getString(R.string.mianfeixiezubanyun));
					fresh.setColor(Color.parseColor("#53c8e6"));
					professionSkillBeanList.add(fresh);
				}
			}
			
			//列表头像后置技能
			if(professionSkillBeanList!=null && professionSkillBeanList.size()>3){
				professionSkillBeanList = professionSkillBeanList.subList(0, 3);
			}
			// A new SkillFlowAdapter is built on every bind; it may get a null list, and the
			// layout is then hidden just below.
			SkillFlowAdapter skillFlowAdapter = new SkillFlowAdapter(context);
			skillFlowAdapter.setSkills(professionSkillBeanList);
			holder.skillTagLayout.setAdapter(skillFlowAdapter);
			skillFlowAdapter.notifyDataSetChanged();
			
			if(professionSkillBeanList!=null && professionSkillBeanList.size()>0){
				holder.skillTagLayout.setVisibility(View.VISIBLE);
			}else{
				holder.skillTagLayout.setVisibility(View.GONE);
			}

			
			// 他为我服务触发点击事件
			holder.chooseHimLayout.setOnClickListener(new View.OnClickListener(){

				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);

					//超大车
					if (bean.isBigDriver()) {
					    if (listener != null) {
	                        listener.onSelectBigDriver(position, bean.getSid());
	                    }
					}else{
					    if (listener != null) {
                            listener.onChooseDriver(bean, position);
                        }
					}
				}

			});
			// The confirm button chooses the driver directly, with no oversize check.
			holder.sureButton.setOnClickListener(new View.OnClickListener(){

				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
				    if (listener != null) {
                        listener.onChooseDriver(bean, position);
                    }
				}

			});
			//取消按钮操作
			holder.cancelButton.setOnClickListener(new View.OnClickListener() {
			    @Override
			    @Instrumented
			    public void onClick(View v) {
			        VdsAgent.onClick(this, v);
			        if (listener != null) {
			            listener.onCancelDriver(position, bean.getSid());
			        }
			    }
			});
			
			// 调整超大车提示layout高度和司机信息同高
			alignBigCarHintHeight(holder);
			
			// 超大车Layout(与司机基本信息Layout是压缩水平，重叠放置)
			if (bean.getSid().equals(ChooseDriverFragment.currentDriverId)) {
			    // 整个司机信息Layout与超大车Layout，互斥显示
	            holder.bigCarHintLayout.setVisibility(View.VISIBLE);
	            // INVISIBLE keeps the details panel's space, so the row keeps the height of the
	            // details while the overlaid hint panel is shown.
	            holder.driverInfoLayout.setVisibility(View.INVISIBLE);
			} else {
			    holder.bigCarHintLayout.setVisibility(View.GONE);
                holder.driverInfoLayout.setVisibility(View.VISIBLE);
			}
			
			// 大车提示语
            if (bean.isBigDriver() && !TextUtils.isEmpty(bean.getBigCarOrderWarning())) {
                // The hint text is only replaced when the driver is oversize and has a warning.
                holder.bigCarHintText.setText(bean.getBigCarOrderWarning());
            }
            
          //展示车辆照片
            if(bean.getCarPhotos()!=null && bean.getCarPhotos().size()>0){
                // The photo flag opens the image viewer at the first of the bean's image items.
                holder.carPhotoFlag.setVisibility(View.VISIBLE);
                holder.carPhotoFlag.setOnClickListener(new View.OnClickListener(){
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        PhotoLogicManager.getInstance(context).showPic(bean.getImageItemList(), 0);
                    }
                    
                });
            }else{
                holder.carPhotoFlag.setVisibility(View.GONE);
            }
            
            //车辆基本信息
            StringBuffer sb = new StringBuffer();
            // Car name and size are joined with two spaces: name A and size B give "A  B"; with
            // only a name, the text keeps the trailing spaces and is still shown.
            if(!TextUtils.isEmpty(bean.getCarName())){
                sb.append(bean.getCarName()).append("  ");
            }
            if(!TextUtils.isEmpty(bean.getLwh())){
                sb.append(bean.getLwh());
            }
            // The info line is hidden only when both parts are empty.
            if(!TextUtils.isEmpty(sb.toString())){
                holder.carBaseInfoText.setVisibility(View.VISIBLE);
                holder.carBaseInfoText.setText(sb.toString());
            }else{
                holder.carBaseInfoText.setVisibility(View.GONE);
            }
		}
	}
	
	/**
     * 动态调整超大车req权限提示高度，从而和司机信息高度保持一致
     * @param holder
     */
    private void alignBigCarHintHeight(final DriverViewHolder holder) {
        if (holder == null) {
            return;
        }
        
        // A hint panel that already has a height is taken as aligned, so a recycled row is not
        // adjusted again.
        int heightLimit = holder.bigCarHintLayout.getHeight();
        if (heightLimit > 0) { // 已经处理过，不需要再处理
            return;
        }
        
        int heightFriverInfo = holder.driverInfoLayout.getHeight();
        // Before the first layout pass the details panel reports height 0, so the copy is posted
        // to run after layout.
        if (heightFriverInfo > 0) {
            copyLayoutHeight(holder.driverInfoLayout, holder.bigCarHintLayout);
        } else {
            holder.driverInfoLayout.post(new Runnable() {

                @Override
                public void run() {
                    copyLayoutHeight(holder.driverInfoLayout, holder.bigCarHintLayout);
                }
            });
        }
    }
    
    /**
     * 拷贝高度
     *
     * @param src
     * @param dest
     */
    private void copyLayoutHeight(RelativeLayout src, LinearLayout dest) {
        // Nothing is copied while the source is unmeasured. Layout params are created if the hint
        // panel has none, and only the height is changed.
        if (src.getHeight() > 0) {
            ViewGroup.LayoutParams lp = dest.getLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            lp.height = src.getHeight();
            dest.setLayoutParams(lp);
        }
    }
	
    /**
     * 加载头像
     * @param avatar
     * @param url
     */
	private void loadAvatar(final ImageView avatar, String url) {
	    // An empty url, or one where none.gif appears after the first character, shows the bundled
	    // default image. Otherwise Glide loads the url with that same image as placeholder and on
	    // error, tagged with the context.
	    if (TextUtils.isEmpty(url) || url.indexOf("none.gif") > 0) {
	        avatar.setImageResource(DriverBean.getErrorimg());
        } else {
            GlideImageLoader.with(context)
                    .load(url )
                    .placeholder(DriverBean.getErrorimg())
                    .error(DriverBean.getErrorimg())
                    .tag(context).into(avatar );
        }
	}
	
    /**
     * 设置订单ID，用于日志上报
     */
    public void setOrderId(String orderid) {
        // A null order id is stored as an empty string.
        this.orderId = orderid == null ? "" : orderid;
    }
    
    /**
     * 移除指定的司机项
     * @param position
     */
    public void removeDriver(int position) {
        // An unmodifiable list or a bad position is ignored and no refresh is sent; the list must
        // have been set, since a null list is not caught here.
        try {
            drivers.remove(position);
            notifyDataSetChanged();
        } catch (UnsupportedOperationException e) {
        } catch (IndexOutOfBoundsException e) {
        }
    }
    
    /**
     * 获取首位司机
     */
    public DriverBean getFirstDriver() {
        // Returns null when no list is set or it is empty.
        return (drivers != null && drivers.size() > 0) ? drivers.get(0) : null;
    }
    
    public void setListener(final DriverActionListener listener){
    	this.listener = listener;
    }

	/**
	 * Holds the row's child views so getView can rebind a recycled row without lookups.
	 */
	private static class DriverViewHolder {

		public RelativeLayout driverInfoLayout;
		public ImageView levelIcon;
		public CircleImageView avatar;
		public TextView nameText;
		public TextView distanceText;
		public TextView scoreText;
		public TextView scoreUnitText;
		public TextView serviceTimeText;
		public TextView carNameText;
		public TextView chooseMeButton;
		public LinearLayout chooseHimLayout;
		public LinearLayout bigCarHintLayout;
		public TextView bigCarHintText;
		public Button sureButton;
		public Button cancelButton;
		public ImageView carPhotoFlag;
		public TextView carBaseInfoText;
		public ImageView topIcon;
		public FlowLayout skillTagLayout;
	}
	
	/**
	 * Callbacks for row actions: the position passed is the adapter position at bind time, and sid
	 * is the driver's id.
	 */
	public interface DriverActionListener {
	    public void onChooseDriver(DriverBean driver, int position);
	    public void onSelectBigDriver(int firstDrvIndex, String firstDrvUid);
	    public void onCancelDriver(int position, String sid);
	}
}
