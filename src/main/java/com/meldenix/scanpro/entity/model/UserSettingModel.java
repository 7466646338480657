package com.meldenix.scanpro.entity.model;

/**
 * Body of the nickname update reply; no caller reads its fields.
 */
public class UserSettingModel {
}
