/*
 * Holds one driver as shown to the user: contact data, photo, plate, score, service counts,
 * distance, car details and big-order texts. Several getters return display text instead of the
 * raw field. getName shortens the name to a title, getLpnum masks the plate, and the getFormated
 * methods add units and wording. Raw values are still reachable through getUnEncryptLpnum,
 * getCarNum and getPicurl. getImageItemList turns the carPhotos URLs into ImageItem objects for
 * the photo library.
 */
package com.eldabex.app.protocol.user.domain.bean;

import android.text.TextUtils;

import com.eldabex.app.protocol.user.domain.bean.map.LatLngPoints;

import java.util.ArrayList;
import java.util.List;

import org.dortefen.photolib.util.ImageItem;

public class DriverBean extends BaseBean {

	private static final long serialVersionUID = -5922561852184587056L;

	private LatLngPoints latlng;//本地做抽离后的变量
	private String mobile;
	private String picurl;
	private String name;
	private String sid;
	private String lpnum;// 车牌号
	private String birthplace;
	/**
	 * Read by hasScore, which treats values within 0.00001 of zero as zero.
	 */
	private float score;
	private int service_time;
	private int serviceme_time;
	private double distance;
	private ArrayList<String> carPhotos;//车辆照片
	private String carTypeName;//车型
	/**
	 * isFreeFreight checks this for 12.
	 */
	private int freightType;//价格类型，12为免费
	private String lwh;//长宽高

	private String chexing; //车型

	private String carName;
	private String sLevelPicUrl = "";// 默认”“

	private String newDriverScore ;//司机是新手才返回

	private String bigCarOrderWarning;//大车单措辞，司机头像上面有偏移
	private String bigCarOrderAlert;//大车单提示语
	/**
	 * Only the exact string "1" makes isBigDriver true; null and every other value count as a
	 * small order.
	 */
	private String isBigCarOrder ;//是否大车单:0小车单，1大车单
	private int  isFavDrivershouldShow;//1:显示喜欢。0：不显示喜欢按钮

	private boolean shouldCallDriver ;//车队添加司机时是否需要打电话提示
	private String driverIconTopImageUrl;


	private List<ProfessionSkillBean> professionSkillBeanList = null;


	public String getChexing() {
		return chexing;
	}

	public void setChexing(String chexing) {
		this.chexing = chexing;
	}

	public ArrayList<String> getCarPhotos() {
		return carPhotos;
	}

	public void setCarPhotos(ArrayList<String> carPhotos) {
		this.carPhotos = carPhotos;
	}

	public String getNewDriverScore() {
		return newDriverScore;
	}

	public void setNewDriverScore(String newDriverScore) {
		this.newDriverScore = newDriverScore;
	}

	public boolean isShouldCallDriver(){
		return shouldCallDriver;
	}

	public void setShouldCallDriver(boolean shouldCall){
		shouldCallDriver = shouldCall;
	}

	public List<ProfessionSkillBean> getProfessionSkillBeanList() {
		return professionSkillBeanList;
	}

	public void setProfessionSkillBeanList(List<ProfessionSkillBean> professionSkillBeanList) {
		this.professionSkillBeanList = professionSkillBeanList;
	}

	public LatLngPoints getLatLng() {
		return latlng;
	}

	public void setLatLng(LatLngPoints coord) {
		this.latlng = coord;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPhoto() {
		return picurl;
	}

	public void setPhoto(String photoUrl) {
		this.picurl = photoUrl;
	}

	public String getName() {
		// Null or empty names are returned unchanged. Otherwise only the first character is kept
		// and the title is added, so "王五" becomes "王师傅".
		return TextUtils.isEmpty(name) || name.length() < 1 ? name : (name != null?name.substring(0, 1):"XX")+"师傅";/** 得到 第一个字 + 师傅 **/
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getLpnum() {
		// Plates longer than five characters keep the first character and everything from index 3
		// on, so "ABC1234" becomes "A**1234". Shorter plates give just "**", and a null plate
		// gives "".
		String result = "" ;
		if(lpnum != null){
			String first = "" ;
			String last = "" ;
			if(lpnum.length() > 5) {
				first = lpnum.substring(0, 1);
				last = lpnum.substring(3, lpnum.length());
			}
			result = first + "**" + last;
		}
		return result;
	}

	public String getCarNum() {
		// Returns the plate unmasked, with null turned into "".
		return lpnum!= null ? lpnum : "" ;
	}

	public String getUnEncryptLpnum() {
		return this.lpnum;
	}

	public void setLpnum(String lpnum) {
		this.lpnum = lpnum;
	}

	public String getBirthplace() {
		return birthplace;
	}

	public void setBirthplace(String birthplace) {
		this.birthplace = birthplace;
	}

	public float getScore() {
		return score;
	}

	public int getServiceme_time() {
		return serviceme_time;
	}

	public int getService_time() {
		return service_time;
	}

	public double getDistance() {
		return distance;
	}

	public void setScore(float score) {
		this.score = score ;
	}

	public void setServiceme_time(int serviceme_time) {
		this.serviceme_time = serviceme_time;
	}

	public void setService_time(int service_time) {
		this.service_time = service_time;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public Boolean hasScore(){
		// Returns true when the score is effectively zero. The result is boxed as Boolean.
		return Math.abs(score - 0) < 0.00001;//评分是否等于0
	}

	public String getNoScore() {
		return "暂无评分";
	}

	public String getFormatedDistance(){
		// The stored distance is divided by 1000 and shown with one decimal, so 1500 gives
		// "1.5km". String.format without a locale uses the device default, so the decimal mark can
		// differ.
		return String.format("%.1f", distance/1000) +"km" ;
	}

	public String getCarName() {
		return carName;
	}

	public void setCarName(String carName) {
		this.carName = carName;
	}

	public String getFormatedServiceTime() {
		return "近期服务"+service_time+"次" ;
	}

	public String getServiceOrderNum() {
		return service_time+"单";
	}

	public String getFormatedServiceMeTime() {
		return "为我服务过"+serviceme_time+"次" ;
	}

	/**
	 * 有无有效司机
	 * @return
	 */
	public boolean hasValidDriver() {
		// An empty, null or "0" sid all count as no driver.
		return !("0".equals(sid)) && !TextUtils.isEmpty(sid) ;
	}

	public boolean isFreshDriver() {
		return !TextUtils.isEmpty(newDriverScore);
	}

	public CharSequence getFormatedCoupons() {
		// Empty when newDriverScore is empty, the same test isFreshDriver uses. Otherwise, for
		// example, "5" gives "返5元优惠券".
		return TextUtils.isEmpty(newDriverScore)?"":new StringBuilder("返"+newDriverScore).append("元优惠券") ;
	}

	public boolean isFreeFreight() {//免费
		return freightType == 12;
	}

	public String getLevelPicUrl() {
		// Returns the same field as getsLevelPicUrl.
		return sLevelPicUrl;
	}

	public String getIsBigCarOrder() {
		return isBigCarOrder;
	}

	public void setIsBigCarOrder(String isBigCarOrder) {
		this.isBigCarOrder = isBigCarOrder;
	}

	public String getBigCarOrderWarning() {
		return bigCarOrderWarning;
	}

	public void setBigCarOrderWarning(String bigCarOrderWarning) {
		this.bigCarOrderWarning = bigCarOrderWarning;
	}

	public String getBigCarOrderAlert() {
		return bigCarOrderAlert;
	}

	public void setBigCarOrderAlert(String bigCarOrderAlert) {
		this.bigCarOrderAlert = bigCarOrderAlert;
	}


	public boolean isBigDriver() {//是否大车单
		// TextUtils.equals tolerates a null field, so no null check is needed.
		return TextUtils.equals("1", getIsBigCarOrder());
	}

	public int getIsFavDrivershouldShow() {
		return isFavDrivershouldShow;
	}

	public void setIsFavDrivershouldShow(int isFavDrivershouldShow) {
		this.isFavDrivershouldShow = isFavDrivershouldShow;
	}

	public ArrayList<ImageItem> getImageItemList() {
		// Builds a new list on each call, with one ImageItem per URL in order. A null or empty
		// carPhotos gives an empty list, never null.
		ArrayList<ImageItem> imageItems = new ArrayList<ImageItem>();
		if(carPhotos != null && carPhotos.size() > 0) {
			for(int i = 0; i < carPhotos.size(); i++) {
				ImageItem imageItem = new ImageItem();
				imageItem.setUrl(carPhotos.get(i));
				imageItems.add(imageItem);
			}
		}
		return imageItems;
	}

	public String getDriverIconTopImageUrl() {
		return driverIconTopImageUrl;
	}

	public void setDriverIconTopImageUrl(String _driverIconTopImageUrl) {
		driverIconTopImageUrl = _driverIconTopImageUrl;
	}

	public String getCarTypeName() {
		return carTypeName;
	}

	public void setCarTypeName(String carTypeName) {
		this.carTypeName = carTypeName;
	}

	public String getLwh() {
		return lwh;
	}

	public void setLwh(String _lwh) {
		lwh = _lwh;
	}

	public String getPicurl() {
		// Reads the same field as getPhoto, so setPhoto and setPicurl overwrite each other.
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public int getFreightType() {
		return freightType;
	}

	public void setFreightType(int _freightPayType) {
		freightType = _freightPayType;
	}


	public String getsLevelPicUrl() {
		return sLevelPicUrl;
	}

	public void setsLevelPicUrl(String sLevelPicUrl) {
		this.sLevelPicUrl = sLevelPicUrl;
	}


}
