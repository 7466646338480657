package com.meldenix.scanpro.entity.model;

/**
 * Body of v1/user/info; no caller reads its fields.
 */
public class UserInfoModel {
}
