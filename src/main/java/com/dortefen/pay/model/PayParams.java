package com.dortefen.pay.model;

/**
 * 同 com.dortefen.ralsario.paydata.PayParams
 */
public class PayParams extends com.dortefen.ralsario.paydata.PayParams {
}
