/*
 * Keeps the city list and each city's address in two greenDAO tables, through one shared instance
 * that takes both DAOs from DaoHelper. insertCityList replaces every row in one transaction. It
 * carries the old visit timestamps over by mCityId and stores each address with the city's mCityId
 * as its id. getCityList joins the addresses back by that id, and getCityListWithHeader puts
 * type-1 letter header rows in front. The pinyin and name searches compile their query once and
 * rebind its parameters on later calls, while the static helpers turn letter-grouped JSON into
 * header-plus-city rows.
 */
package com.dortefen.huoyun.helper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dortefen.android.lib.commons.StringUtils;
import com.dortefen.huoyun.bean.AddressBean;
import com.dortefen.huoyun.bean.CityBean;
import com.dortefen.huoyun.dao.AddressBeanDao;
import com.dortefen.huoyun.dao.CityBeanDao;
import com.dortefen.huoyun.utils.JsonHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityDataBaseHelper {

	private volatile CityBeanDao cityDao;
	private volatile AddressBeanDao addressDao;
	/**
	 * Both queries are built on the first search and then reused. Their parameters are bound by
	 * position, in the order the conditions were passed to where.
	 */
	Query<CityBean> pyQuery;
	Query<CityBean> cnQuery;

	private CityDataBaseHelper() {
		cityDao = DaoHelper.getInstance().getCityBeanDao();
		addressDao = DaoHelper.getInstance().getAddressBeanDao();
	}

	private static class SingletonHolder {
		/**
		 * The holder class is initialized only on the first newInstance call, and class
		 * initialization makes sure just one instance is created.
		 */
		private static CityDataBaseHelper INSTANCE = new CityDataBaseHelper();
	}

	public static CityDataBaseHelper newInstance() {
		return SingletonHolder.INSTANCE;
	}

	/**
	 * Returns null for blank input, and also for malformed JSON after printing the exception.
	 */
	private JSONArray parseInterCities(String data) {
		JSONArray cityArray = null;
		if (StringUtils.isBlankOrNull(data) || "".equals(data)) {
			return null;
		}
		try {
			cityArray = new JSONArray(data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return cityArray;
	}

	private void insertAddress(AddressBean addressBean) {
		if (addressBean == null) {
			return;
		}
		try {
			addressDao.insert(addressBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the copy's id to the city's mCityId, which is the key getAddressBeanById matches on
	 * when cities are read back.
	 */
	private AddressBean newAddressDao(long mCityId, AddressBean addressBean) {
		AddressBean address = new AddressBean(addressBean);
		address.setId(mCityId);
		return address;
	}

	private CityBean getCityFromLocalByCityId(Long cityId) {
		CityBean cityBean = null;
		// A zero id is treated as no city, and the query returns null.
		if (cityDao != null && cityId != 0) {
			List<CityBean> cityBeans = cityDao.queryBuilder()
					.where(CityBeanDao.Properties.cityId.eq(cityId)).build()
					.list();
			if (cityBeans != null && cityBeans.size() > 0) {
				cityBean = cityBeans.get(0);
			}
		}
		return cityBean;
	}

	/**
	 * A limit below 1 means no limit. Only cities with a nonzero visit are returned, highest visit
	 * first, so a limit of 5 gives at most the five most recent.
	 */
	private List<CityBean> getVisitCityDao(int limit) {
		QueryBuilder<CityBean> builder = null;
		if (limit < 1) {
			builder = cityDao.queryBuilder()
					.where(CityBeanDao.Properties.visit.notEq(0))
					.orderDesc(CityBeanDao.Properties.visit);
		} else {
			builder = cityDao.queryBuilder()
					.where(CityBeanDao.Properties.visit.notEq(0))
					.orderDesc(CityBeanDao.Properties.visit).limit(limit);
		}

		return builder.build().list();
	}

	public List<CityBean> getVisitCitys(int limit) {
		List<CityBean> list = getVisitCityDao(limit);
		// An empty result is turned into null, so callers only need to check for null.
		if (list != null && list.size() != 0) {
			return list;
		} else {
			return null;
		}
	}

	public CityBean getCityByCityId(String cityId) {
		CityBean cityBean = null;
		if (TextUtils.isEmpty(cityId)) {
			return cityBean;
		}
		// greenDAO's unique returns null when no row matches and throws when more than one does.
		cityBean = cityDao.queryBuilder()
				.where(CityBeanDao.Properties.cityId.eq(cityId)).build()
				.unique();
		return cityBean;
	}

	public int insertCityList(final List<CityBean> cities) {
		// Returns -1 for null or empty input or a missing DAO. Otherwise it returns 1 once the
		// transaction has been attempted, because exceptions are only printed.
		if (cities == null || cities.size() <= 0 || cityDao == null) {
			return -1;
		}
		try {
			DaoHelper.getInstance().getDaoSession()
					.runInTx(new java.lang.Runnable() {
						@Override
						public void run() {
							// The visit map has to be read before clear() empties the table, or
							// the visit history would be lost.
							Map<Long, Long> visitCityMap = getVisitCityMap();

							clear();

							int len = cities.size();
							for (int i = 0; i < len; i++) {
								CityBean city = cities.get(i);
								if (city == null) {
									continue;
								}
								// Only type-0 city rows are stored, so type-1 header rows such as
								// those from getInterCityListFromString are skipped.
								if (city.type != 0) {
									continue;
								}

								// For example, if the old row for mCityId 10 had visit 1700, the
								// new city 10 is inserted with visit 1700. Cities that are new
								// start with their own visit value.
								if (visitCityMap != null
										&& visitCityMap.size() > 0
										&& visitCityMap.containsKey(city
												.getMCityId())) {
									city.setVisit(visitCityMap.get(city
											.getMCityId()));
								}
								cityDao.insert(city);
								// The address is copied and keyed by the city's mCityId, which
								// ties it to the city inserted just before.
								insertAddress(newAddressDao(city.getMCityId(),
										city.getAddressBean()));
							}

							if (visitCityMap != null) {
								visitCityMap.clear();
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 1;
	}

	/**
	 * Maps mCityId to visit for every visited city, and returns null when none are visited.
	 */
	private Map<Long, Long> getVisitCityMap() {
		List<CityBean> visitCityList = getVisitCityDao(-1);
		Map<Long, Long> visitCityMap = null;
		if (visitCityList != null && visitCityList.size() > 0) {
			visitCityMap = new HashMap<Long, Long>();
			int len = visitCityList.size();
			for (int i = 0; i < len; i++) {
				CityBean cityBean = visitCityList.get(i);
				if (cityBean != null) {
					visitCityMap.put(cityBean.getMCityId(),
							cityBean.getVisit());
				}
			}
			if (visitCityList != null) {
				visitCityList.clear();
			}
		}
		return visitCityMap;
	}

	/**
	 * All addresses are loaded once and then scanned for each city, so the cost grows with cities
	 * times addresses. Returns null when the table is empty.
	 */
	public List<CityBean> getCityList() {
		List<CityBean> cities = cityDao.loadAll();
		if (cities != null && cities.size() > 0) {
			List<AddressBean> allAddress = addressDao.loadAll();
			for (CityBean city : cities) {
				AddressBean addressBean = getAddressBeanById(allAddress,
						city.getMCityId());
				city.setAddressBean(addressBean);
			}
		} else {
			cities = null;
		}
		return cities;
	}

	/**
	 * Adds a header the first time each letter is seen. For the letters A, A, B the result is
	 * [header A, A1, A2, header B, B1]. A letter that appears again later gets no second header.
	 */
	public List<CityBean> getCityListWithHeader() {
		List<CityBean> cities = getCityList();
		List<CityBean> cityData = null;
		if (cities != null && cities.size() > 0) {
			cityData = new ArrayList<CityBean>();
			String head = "";
			Set<String> headSet = new HashSet<String>();
			int len = cities.size();
			for (int i = 0; i < len; i++) {
				CityBean cityBean = cities.get(i);
				if (cityBean == null) {
					continue;
				}
				head = cityBean.getFirstLetter();
				if (!headSet.contains(head)) {
					headSet.add(head);
					CityBean headCity = new CityBean();
					headCity.type = 1;
					headCity.setFirstLetter(head);
					cityData.add(headCity);
				}
				cityData.add(cityBean);
			}
		}
		return cityData;
	}

	/**
	 * 更新城市浏览时间
	 */
	public int updateCityVisitTime(Long cityId, long visitTime) {
		// Returns 1 when the city exists and -1 when the id is zero or no row matches. A failed
		// update is only printed.
		int result = -1;
		if (cityDao != null && cityId != 0) {
			CityBean cityBean = getCityFromLocalByCityId(cityId);
			if (cityBean != null) {
				result = 1;
				cityBean.setVisit(visitTime);
				try {
					cityDao.update(cityBean);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * 更新地址信息
	 */
	public int updateCityAddress(CityBean cityBean) {
		// Returns 1 for any non-null bean, even if the update throws.
		int result = -1;
		if (cityDao == null || cityBean == null) {
			return result;
		} else {
			result = 1;
			try {
				cityDao.update(cityBean);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public List<CityBean> queryCityByPY(String py) {
		List<CityBean> list = null;
		if (TextUtils.isEmpty(py)) {
			return list;
		}
		// The input is lowercased with the default locale before matching.
		py = py.toLowerCase(Locale.getDefault());
		if (pyQuery == null) {
			// greenDAO joins the two where conditions with AND. For "bj", pinyin must start with
			// "bj" and pinyinSort must contain "bj".
			pyQuery = cityDao
					.queryBuilder()
					.where(CityBeanDao.Properties.pinyin.like(py + "%"),
							CityBeanDao.Properties.pinyinSort.like("%" + py
									+ "%")).distinct()
					.orderAsc(CityBeanDao.Properties.pinyinSort).build();
		} else {
			// Index 0 is the pinyin prefix pattern and index 1 is the pinyinSort contains pattern,
			// matching the order used when the query was built.
			pyQuery.setParameter(0, py + "%").setParameter(1, "%" + py + "%");
		}

		list = pyQuery.list();

		if (list != null && list.size() > 0) {
			return list;
		} else {
			return null;
		}
	}

	/**
	 * The map is keyed by the caller's original string, not the lowercased one, and its value is
	 * null when nothing matches.
	 */
	public Map<String, List<CityBean>> queryCityMapByPY(String py) {
		if (TextUtils.isEmpty(py)) {
			return null;
		}
		Map<String, List<CityBean>> cityMap = new HashMap<String, List<CityBean>>();
		List<CityBean> list = queryCityByPY(py);
		cityMap.put(py, list);
		return cityMap;
	}

	public List<CityBean> queryCityByName(String name) {
		List<CityBean> list = null;
		if (TextUtils.isEmpty(name)) {
			return list;
		}
		if (cnQuery == null) {
			cnQuery = cityDao
					.queryBuilder()
					.where(CityBeanDao.Properties.name.like(name + "%"))
					.distinct()
					.orderAsc(CityBeanDao.Properties.pinyinSort).build();
		} else {
			cnQuery.setParameter(0, name + "%");
		}
		// greenDAO's listLazy returns a LazyList that loads entities as they are accessed and
		// keeps its cursor open until it is closed.
		list = cnQuery.listLazy();
		if (list != null && list.size() > 0) {
			return list;
		} else {
			return null;
		}
	}

	public Map<String, List<CityBean>> queryCityMapByCN(String cn) {
		if (TextUtils.isEmpty(cn)) {
			return null;
		}
		Map<String, List<CityBean>> cityMap = new HashMap<String, List<CityBean>>();
		List<CityBean> list = queryCityByName(cn);
		cityMap.put(cn, list);
		return cityMap;
	}

	/**
	 * Deletes every city and address row. insertCityList calls this inside its transaction, so a
	 * failure there also rolls back the delete.
	 */
	public void clear() {
		if (cityDao != null) {
			cityDao.deleteAll();
		}
		if (addressDao != null) {
			addressDao.deleteAll();
		}
	}

	/**
	 * 从JSON字符串解析城市首字母列表
	 */
	public static List<String> getInterCityLetterListFromString(String json) {
		// Parses a fastjson array of strings, drops empty entries, and returns an empty list for
		// an empty array.
		if (TextUtils.isEmpty(json))
			return null;
		List<String> letterList = new ArrayList<String>();
		com.alibaba.fastjson.JSONArray letterArray = JSON.parseArray(json);
		if (letterArray != null && letterArray.size() > 0) {
			for (int i = 0, len = letterArray.size(); i < len; i++) {
				String letter = letterArray.getString(i);
				if (!TextUtils.isEmpty(letter))
					letterList.add(letter);
			}
		}
		return letterList;
	}

	/**
	 * 从JSON字符串解析按首字母分组的城市列表
	 */
	public static List<CityBean> getInterCityListFromString(String json) {
		// Expects an array of objects with "index" and "cityGroup". Each group that is not empty
		// yields one type-1 header followed by its type-0 cities, all tagged with that index.
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		List<CityBean> cities = new ArrayList<CityBean>();
		JSONArray cityArray = JsonHelper.parseJsonArray(json, null);
		if (cityArray != null) {
			JSONObject group;
			String firstLetter;
			JSONArray citys;
			CityBean cityBean;
			for (int i = 0, len = cityArray.length(); i < len; i++) {
				group = cityArray.optJSONObject(i);
				if (group == null) {
					continue;
				}
				firstLetter = group.optString("index");
				citys = group.optJSONArray("cityGroup");
				if (citys != null && citys.length() > 0) {
					cityBean = new CityBean();
					cityBean.setFirstLetter(firstLetter);
					cityBean.type = 1;
					cities.add(cityBean);
					for (int j = 0, citylen = citys.length(); j < citylen; j++) {
						cityBean = new CityBean(citys.optJSONObject(j));
						cityBean.type = 0;
						cityBean.setFirstLetter(firstLetter);
						cities.add(cityBean);
					}
				}
			}
		}
		// Returns null only when the JSON could not be parsed into an array. Otherwise it returns
		// a list, which may be empty.
		return cityArray != null ? cities : null;
	}

	/**
	 * Returns the first address whose id equals the city's id, or null when there is no match or
	 * the list is empty.
	 */
	private AddressBean getAddressBeanById(List<AddressBean> addressBeans,
			Long id) {
		if (addressBeans == null || addressBeans.size() <= 0) {
			return null;
		}
		for (AddressBean bean : addressBeans) {
			if (bean == null) {
				continue;
			}
			if (bean.getId() == id) {
				return bean;
			}
		}
		return null;
	}

}
