package com.dortefen.huoyun.modules.cartype;

import com.dortefen.huoyun.bean.CityBean;
import com.dortefen.huoyun.bean.CommonBean;
import com.dortefen.huoyun.modules.cartype.repository.CarTypeRepository;
import com.dortefen.huoyun.retrofit.parser.RequestHelper;
import com.dortefen.huoyun.utils.JsonHelper;

import io.reactivex.functions.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the current city, the unread flag and the city list for its view. It passes itself to the
 * view through accept2.
 */
public class CityPresenterImpl implements CityContract.CityPresenter {
    private CityContract.CityView view;

    public CityPresenterImpl(CityContract.CityView view) {
        this.view = view;
        view.accept2(this);
    }

    @Override
    public void loadCurrentCity() {
        CarTypeRepository.getInstance().getCarTypesByLocation()
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        String result = (String) o;
                        handleResponse(result);
                    }

                    public void handleResponse(String response) throws Exception {
                        CommonBean bean = RequestHelper.parseResponse(response);
                        CityBean city = null;
                        if (!bean.isNull() && bean.getCode() == 0) {
                            try {
                                JSONObject data = (JSONObject) bean.getData().nextValue();
                                city = new CityBean(data);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        view.showCity(city);
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        Throwable error = (Throwable) o;
                        handleError(error);
                    }

                    public void handleError(Throwable t) throws Exception {
                        view.showCity(null);
                    }
                });
    }

    @Override
    public void checkUnread(String cityId) {
        CarTypeRepository.getInstance().getCarTypes(cityId).subscribe(
                new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        String result = (String) o;
                        handleResponse(result);
                    }

                    public void handleResponse(String response)
                            throws Exception {
                        CommonBean bean = RequestHelper.parseResponse(response);
                        if (!bean.isNull() && bean.getCode() == 0) {
                            try {
                                JSONObject data = (JSONObject) bean.getData()
                                        .nextValue();
                                if (data == null)
                                    return;
                                boolean hasUnread = JsonHelper.optBoolean(
                                        data, "have_unread", false);
                                view.setUnreadVisible(hasUnread);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        Throwable error = (Throwable) o;
                        handleError(error);
                    }

                    public void handleError(Throwable t) throws Exception {
                    }
                });
    }

    @Override
    public void loadCarTypes() {
        CarTypeRepository.getInstance().getCityList().subscribe(
                new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        String result = (String) o;
                        handleResponse(result);
                    }

                    public void handleResponse(String response)
                            throws Exception {
                        CommonBean bean = RequestHelper.parseResponse(response);
                        if (!bean.isNull() && bean.getCode() == 0) {
                            try {
                                JSONObject data = (JSONObject) bean.getData()
                                        .nextValue();
                                view.showCarTypes(data.toString());
                            } catch (JSONException e) {}

                        }
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        Throwable error = (Throwable) o;
                        handleError(error);
                    }

                    public void handleError(Throwable t) throws Exception {
                    }
                });
    }
}
