/*
 * Caches vehicle types with their skill and spec rows in three local DAO tables, and rebuilds full
 * CarTypeBean objects from them. A single lazily created instance shares the DAOs, fetched once
 * from DaoHelper. A write replaces the whole cache inside one DAO session transaction: all three
 * tables are emptied, then each car is stored and its skills and specs are copied into fresh rows
 * tagged with the car id. Reads query cars by id or city and attach the matching child rows, so
 * children must be written with the same car id their car carries.
 */
package com.dortefen.huoyun.helper;

import android.text.TextUtils;

import com.dortefen.huoyun.bean.CarTypeBean;
import com.dortefen.huoyun.bean.CarTypeSpecBean;
import com.dortefen.huoyun.bean.ProfessionSkillBean;
import com.dortefen.huoyun.dao.CarTypeBeanDao;
import com.dortefen.huoyun.dao.CarTypeSpecBeanDao;
import com.dortefen.huoyun.dao.ProfessionSkillBeanDao;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarHelper extends BaseHelper {
    /**
     * The three DAOs are taken from DaoHelper when the singleton is built, on the first
     * newInstance call, so DaoHelper must be ready by then.
     */
    private volatile CarTypeBeanDao carTypeBeanDao = DaoHelper.getInstance().getCarTypeBeanDao();
    private volatile ProfessionSkillBeanDao skillDao = DaoHelper.getInstance().getProfessionSkillBeanDao();
    private volatile CarTypeSpecBeanDao carTypeSpecBeanDao = DaoHelper.getInstance().getCarTypeSpecBeanDao();

    /**
     * Holder idiom: the JVM creates INSTANCE on first access to this class, which happens in
     * newInstance, and class initialization makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static CarHelper INSTANCE = new CarHelper();
    }

    public static CarHelper newInstance() {
        return SingletonHolder.INSTANCE;
    }

    private CarHelper() {
    }

    /**
     * A null or empty list leaves the cache untouched rather than clearing it. Otherwise the
     * deletes and all inserts run in one transaction.
     */
    public void clearAllAndInsert(final List<CarTypeBean> cars) {
        if (cars != null && cars.size() > 0) {
            DaoHelper.getInstance().getDaoSession().runInTx(new Runnable() {
                public void run() {
                    clearDao();
                    int count = cars.size();
                    for (int i = 0; i < count; i++) {
                        CarTypeBean car = cars.get(i);
                        // Null entries are skipped; each car's children are written right after
                        // the car itself.
                        if (car != null) {
                            carTypeBeanDao.insertOrReplace(car);
                            insertSkill(car);
                            insertCarTypeSpec(car);
                        }
                    }
                }
            });
        }
    }

    /**
     * Any exception while copying this car's skills, such as a null car id, is printed and
     * swallowed, so the car row stays and the transaction goes on without those skills.
     */
    private void insertSkill(final CarTypeBean car) {
        try {
            if (car != null && car.getProSkillList() != null) {
                insertSkill(car.getmCarId().longValue(), car.getProSkillList());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each non-null skill becomes a new row tagged with carid; the list itself must be non-null,
     * which the wrapper checks.
     */
    private void insertSkill(Long carid, List<ProfessionSkillBean> skills) {
        int count = skills.size();
        for (int i = 0; i < count; i++) {
            ProfessionSkillBean skill = skills.get(i);
            if (skill != null) {
                skillDao.insertOrReplace(newProfessionSkillBean(skill, carid));
            }
        }
    }

    /**
     * Same handling as the skill wrapper: a failure drops this car's specs but keeps the car.
     */
    private void insertCarTypeSpec(final CarTypeBean car) {
        try {
            if (car != null && car.getmCarTypeSpecList() != null) {
                insertCarTypeSpec(car.getmCarId().longValue(), car.getmCarTypeSpecList());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void insertCarTypeSpec(Long carid, List<CarTypeSpecBean> specs) {
        int count = specs.size();
        for (int i = 0; i < count; i++) {
            CarTypeSpecBean spec = specs.get(i);
            if (spec != null) {
                carTypeSpecBeanDao.insertOrReplace(newCarTypeSpecBean(spec, carid));
            }
        }
    }

    /**
     * Empties all three tables in one transaction without inserting anything.
     */
    public void clearData() {
        DaoHelper.getInstance().getDaoSession().runInTx(new Runnable() {
            public void run() {
                clearDao();
            }
        });
    }

    /**
     * Each DAO is null-checked on its own, so a missing DAO skips only its table. Both callers run
     * this inside runInTx.
     */
    private void clearDao() {
        if (carTypeBeanDao != null){
            carTypeBeanDao.deleteAll();
        }

        if (skillDao != null){
            skillDao.deleteAll();
        }

        if (carTypeSpecBeanDao != null){
            carTypeSpecBeanDao.deleteAll();
        }
    }

    /**
     * Returns bare car rows without their skill or spec lists, dropping null entries. The list is
     * filled inside the transaction and returned after it ends; it is empty, not null, when the
     * table is empty.
     */
    public List<CarTypeBean> getCarsFromLocal() {
        final List<CarTypeBean> cars = new ArrayList<CarTypeBean>();
        DaoHelper.getInstance().getDaoSession().runInTx(new Runnable() {
            public void run() {
                List<CarTypeBean> cars1 = carTypeBeanDao.loadAll();
                if (cars1 != null && cars1.size() > 0) {
                    int count = cars1.size();
                    for (int i = 0; i < count; i++) {
                        CarTypeBean car = cars1.get(i);
                        if (car != null) {
                            cars.add(car);
                        }
                    }
                }
            }
        });
        return cars;
    }

    /**
     * Unlike getCarsFromLocal, each car is returned with its skill and spec lists reattached from
     * the child tables by car id.
     */
    public List<CarTypeBean> getCarsByCityIdFromLocal(final String cityId) {
        final List<CarTypeBean> cars = new ArrayList<CarTypeBean>();
        DaoHelper.getInstance().getDaoSession().runInTx(new Runnable() {
            public void run() {
                List<CarTypeBean> cars1 = getCarTypeListByCityId(cityId);
                if (cars1 != null && cars1.size() > 0) {
                    int count = cars1.size();
                    for (int i = 0; i < count; i++) {
                        CarTypeBean car = cars1.get(i);
                        List<ProfessionSkillBean> professionSkillBeanList =
                                getProfessionSkillListByCarId(car.getmCarId());
                        List<CarTypeSpecBean> carTypeSpecBeanList =
                                getCarTypeSpecListByCityId(car.getmCarId());
                        for (ProfessionSkillBean p : professionSkillBeanList) {
                            // Rows read back hold the id in serviceid; copying it restores
                            // service_id, the field newProfessionSkillBean reads when saving.
                            p.setService_id(p.getServiceid());
                        }
                        car.setProSkillList((ArrayList<ProfessionSkillBean>) professionSkillBeanList);
                        car.setmCarTypeSpecList(carTypeSpecBeanList);
                        if (car != null) {
                            cars.add(car);
                        }
                    }
                }
            }
        });
        return cars;
    }

    /**
     * Negative ids return null without a query; a null carId throws on unboxing in this
     * comparison.
     */
    public CarTypeBean getCarFromLocal(Long carId) {
        return carId < 0 ? null : getCarFromDB(carId);
    }

    /**
     * Builds one full car: the row matching carId, or null if none, then its skills with
     * service_id restored and its specs. unique() expects at most one matching row.
     */
    private CarTypeBean getCarFromDB(Long carId) {
        if (carId < 0) {
            return null;
        }
        CarTypeBean car = carTypeBeanDao.queryBuilder().where(CarTypeBeanDao.Properties.Carid
                .eq(carId)).build().unique();
        if (car == null) {
            return null;
        }
        List<ProfessionSkillBean> professionSkillBeanList =
                getProfessionSkillListByCarId(car.getmCarId());
        for (ProfessionSkillBean p : professionSkillBeanList) {
            p.setService_id(p.getServiceid());
        }
        List<CarTypeSpecBean> carTypeSpecBeanList =
                getCarTypeSpecListByCityId(car.getmCarId());
        car.setProSkillList((ArrayList<ProfessionSkillBean>) professionSkillBeanList);
        car.setmCarTypeSpecList(carTypeSpecBeanList);
        return car;
    }

    /**
     * Copies a skill into a new row for the given car; getService_id must be non-null because it
     * is unboxed here.
     */
    public ProfessionSkillBean newProfessionSkillBean(ProfessionSkillBean skill,
                                                      Long carId) {
        // A null row key lets the table number the row; rows are read back by carId.
        return new ProfessionSkillBean(null,
                skill.getService_id().longValue(), skill.getName(),
                skill.getPay_type(), skill.getDetail(),
                skill.getColor(), carId);
    }

    /**
     * Same copy for specs, but service_id is passed through as is, without the unboxing done for
     * skills.
     */
    public CarTypeSpecBean newCarTypeSpecBean(CarTypeSpecBean spec,
                                              Long carId) {
        return new CarTypeSpecBean(null,
                spec.getService_id(), spec.getName(), spec.getPay_type(), spec.getDetail(),
                spec.getColor(), carId);
    }

    /**
     * Joins the non-empty strings of the array at key with "~" and turns each literal backslash-n
     * into a real newline. Example: ["a", "", "b\\nc"] gives "a~b", a newline, then "c". Returns
     * "" when the key is missing or the array is empty.
     */
    private String getEwyqDetail(JSONObject carItem, String key) {
        JSONArray detailArray = carItem.optJSONArray(key);
        String detailStr = "";
        if (detailArray != null && detailArray.length() > 0) {
            StringBuffer buffer = new StringBuffer();
            for (int j = 0; j < detailArray.length(); j++) {
                String desc = (String) detailArray.opt(j);
                if (TextUtils.isEmpty(desc) || desc == null) {
                    continue;
                }
                if (buffer.length() > 0) {
                    buffer.append("~");
                }
                buffer.append(desc);
            }
            detailStr = buffer.toString();
            detailStr = detailStr.replace("\\n", "\n");
        }
        return detailStr;
    }

    /**
     * Exact match on the cityId column; a city with no cars yields an empty list.
     */
    private List<CarTypeBean> getCarTypeListByCityId(String cityId) {
        return carTypeBeanDao.queryBuilder().where(CarTypeBeanDao.Properties.CityId
                .eq(cityId)).build().list();
    }

    private List<ProfessionSkillBean> getProfessionSkillListByCarId(Long carId) {
        return skillDao.queryBuilder().where(ProfessionSkillBeanDao.Properties.Carid
                .eq(carId)).build().list();
    }

    private List<CarTypeSpecBean> getCarTypeSpecListByCityId(Long carId) {
        return carTypeSpecBeanDao.queryBuilder().where(CarTypeSpecBeanDao.Properties.Carid
                .eq(carId)).build().list();
    }

    /**
     * Splits on commas without trimming; a null or empty string gives an empty list. Example:
     * "1,2.5, 3" gives ["1", "2.5", " 3"]. String.split drops trailing empty pieces, so "1,2,"
     * gives two items.
     */
    public static ArrayList<String> getWeightList(String weight) {
        ArrayList<String> list = new ArrayList<String>();
        if (TextUtils.isEmpty(weight)) {
            return list;
        }
        String[] strings = weight.split(",");
        for (String str : strings) {
            list.add(str);
        }
        return list;
    }

    /**
     * Loads every car row just to test for at least one; getCarsFromLocal never returns null, so
     * only the size decides.
     */
    public boolean hasLocalCarData() {
        List<CarTypeBean> carsFromLocal = CarHelper.newInstance().getCarsFromLocal();
        return !(carsFromLocal == null || carsFromLocal.size() <= 0);
    }
}
