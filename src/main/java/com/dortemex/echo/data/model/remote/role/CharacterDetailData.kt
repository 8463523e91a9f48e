package com.dortemex.echo.data.model.remote.role

import com.google.gson.annotations.SerializedName

// 角色详情数据
data class CharacterDetailData(
    @SerializedName("aiId")
    val aiId: Int = 0,
    @SerializedName("aiName")
    val aiName: String? = null,
    @SerializedName("avatar")
    val avatar: String? = null,
    @SerializedName("bigImage")
    val bigImage: String? = null,
    @SerializedName("introduction")
    val introduction: String? = null,
    @SerializedName("personaTags")
    val personaTags: List<String> = ArrayList(),
    @SerializedName("height")
    val height: String? = null,
    @SerializedName("age")
    val age: String? = null,
    @SerializedName("bust")
    val bust: String? = null,
    @SerializedName("waist")
    val waist: String? = null,
    @SerializedName("hip")
    val hip: String? = null,
    @SerializedName("birthday")
    val birthday: String? = null,
    @SerializedName("constellation")
    val constellation: String? = null,
    @SerializedName("mbti")
    val mbti: String? = null,
    @SerializedName("intimacyValue")
    val intimacyValue: Int? = 0,
    @SerializedName("intimacyStageName")
    val intimacyStageName: String? = null,
    @SerializedName("inHarem")
    val inHarem: String? = null,
    @SerializedName("haremSlotIndex")
    val haremSlotIndex: String? = null,
    @SerializedName("privateAlbumUnlock")
    val privateAlbumUnlock: UnlockData? = null,
    @SerializedName("momentsUnlock")
    val momentsUnlock: UnlockData? = null,
    @SerializedName("loveRecordUnlock")
    val loveRecordUnlock: UnlockData? = null,
    @SerializedName("dressChangeUnlock")
    val dressChangeUnlock: UnlockData? = null
)
