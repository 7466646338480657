package com.meldenix.scanpro.entity.model.pay;

/**
 * Body of the pay callback (v3/User/payCallback); callers read only the reply code.
 */
public class PayCheckOrderModel {
}
