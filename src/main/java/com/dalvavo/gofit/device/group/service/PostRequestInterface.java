package com.dalvavo.gofit.device.group.service;

import com.dalvavo.gofit.device.group.model.beans.ChangeMemberPermissionsBean;
import com.dalvavo.gofit.device.group.model.beans.CreateGroupBean;
import com.dalvavo.gofit.device.group.model.beans.DeportingGroupMembersBean;
import com.dalvavo.gofit.device.group.model.beans.EditGroupBean;
import com.dalvavo.gofit.device.group.model.beans.GetGroupInformationBean;
import com.dalvavo.gofit.device.group.model.beans.GetGroupMemberBloodPressureDataBean;
import com.dalvavo.gofit.device.group.model.beans.GetGroupMemberExerciseDataBean;
import com.dalvavo.gofit.device.group.model.beans.GetGroupMemberHeartRateDataBean;
import com.dalvavo.gofit.device.group.model.beans.GetGroupMemberInformationBean;
import com.dalvavo.gofit.device.group.model.beans.GetGroupMemberSleepDataBean;
import com.dalvavo.gofit.device.group.model.beans.GetGroupThatTheUserHasJoinedBean;
import com.dalvavo.gofit.device.group.model.beans.GetNnumberOfSleepsRankBean;
import com.dalvavo.gofit.device.group.model.beans.GetNnumberOfStepsRankBean;
import com.dalvavo.gofit.device.group.model.beans.JoinGroupBean;
import com.dalvavo.gofit.device.group.model.beans.LeaveGroupYourselfBean;
import com.dalvavo.gofit.device.group.model.beans.QueryGroupMembersBean;
import com.dalvavo.gofit.device.group.model.beans.getGroupMemberBloodOxygenDataBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * This interface declares the group endpoints, each a form-encoded POST relative to the base URL
 * set in BuildRetrofit. Every call sends the interface key and the signed-in user's userId.
 * Group-level calls identify a group by familyId. Member-level calls use the familyGroupId taken
 * from a member's record, not the member's userId. Joining a group uses familyNumber, the invite
 * code, instead of an id. Ranking calls take a range field, and per-member health data calls take
 * start and end date strings; all values are sent as strings exactly as given. The path strings
 * must match the server spelling exactly, including checkFamilyUesrData, or the request goes to a
 * different endpoint. Each call returns a Retrofit Call, which does nothing until it is executed
 * or enqueued.
 */
public interface PostRequestInterface {

    /**
     * 创建群组
     *
     * @param key        接口密钥
     * @param userId     用户账号
     * @param familyName 群组名称
     * @param familyType 群组类型
     */
    @FormUrlEncoded
    @POST("addFamily")
    Call<CreateGroupBean> createGroupCall(@Field("key") String key,
                                          @Field("userId") String userId,
                                          @Field("familyName") String familyName,
                                          @Field("familyType") String familyType);

    /**
     * 退出群组
     *
     * @param key      接口密钥
     * @param userId   登录账号
     * @param familyId 群组ID
     */
    @FormUrlEncoded
    @POST("quitFamily")
    Call<LeaveGroupYourselfBean> leaveGroupYourselfCall(@Field("key") String key,
                                                        @Field("userId") String userId,
                                                        @Field("familyId") String familyId);

    /**
     * 编辑群组
     *
     * @param key        接口密钥
     * @param userId     登录账号
     * @param familyId   familyId
     * @param familyName 群组名称
     * @param familyType 群组类型
     */
    @FormUrlEncoded
    @POST("editFamily")
    Call<EditGroupBean> editGroupCall(@Field("key") String key,
                                      @Field("userId") String userId,
                                      @Field("familyId") String familyId,
                                      @Field("familyName") String familyName,
                                      @Field("familyType") String familyType);

    /**
     * 修改群组成员权限
     *
     * @param key           接口密钥
     * @param userId        登录账号
     * @param familyGroupId 用户信息中的 familyGroupId
     * @param identity      修改后该用户权限
     */
    @FormUrlEncoded
    @POST("identityFamily")
    Call<ChangeMemberPermissionsBean> changeMemberPermissionsCall(@Field("key") String key,
                                                                  @Field("userId") String userId,
                                                                  @Field("familyGroupId") String familyGroupId,
                                                                  @Field("identity") String identity);

    /**
     * 开除群组用户
     *
     * @param key           接口密钥
     * @param userId        登录账号
     * @param familyGroupId 用户信息中的 familyGroupId
     */
    @FormUrlEncoded
    @POST("outFamily")
    Call<DeportingGroupMembersBean> deportingGroupMembersCall(@Field("key") String key,
                                                              @Field("userId") String userId,
                                                              @Field("familyGroupId") String familyGroupId);

    /**
     * 加入群组
     *
     * @param key          接口密钥
     * @param userId       登录账号
     * @param familyNumber 群组邀请码
     */
    @FormUrlEncoded
    @POST("joinFamily")
    Call<JoinGroupBean> joinGroupCall(@Field("key") String key,
                                      @Field("userId") String userId,
                                      @Field("familyNumber") String familyNumber);

    /**
     * 查询某群组成员
     *
     * @param key      接口密钥
     * @param userId   登录账号
     * @param familyId 群组ID
     */
    @FormUrlEncoded
    @POST("checkFamilyUser")
    Call<QueryGroupMembersBean> queryGroupMembersCall(@Field("key") String key,
                                                      @Field("userId") String userId,
                                                      @Field("familyId") String familyId);

    /**
     * 查看用户所在群组
     *
     * @param key    接口密钥
     * @param userId 登录账号
     */
    @FormUrlEncoded
    @POST("checkMyFamily")
    Call<GetGroupThatTheUserHasJoinedBean> getGroupThatTheUserHasJoinedCall(@Field("key") String key,
                                                                            @Field("userId") String userId);

    /**
     * 查看群数据
     *
     * @param key      接口密钥
     * @param userId   用户账号
     * @param familyId 群组ID
     */
    @FormUrlEncoded
    @POST("checkFamilyData")
    Call<GetGroupInformationBean> getGroupInformationCall(@Field("key") String key,
                                                          @Field("userId") String userId,
                                                          @Field("familyId") String familyId);

    /**
     * 排行榜-步数
     *
     * @param key      接口密钥
     * @param userId   用户账号
     * @param familyId 用户familyId
     * @param range    查询日期范围
     */
    @FormUrlEncoded
    @POST("checkStepRank")
    Call<GetNnumberOfStepsRankBean> getNnumberOfStepsRankCall(@Field("key") String key,
                                                              @Field("userId") String userId,
                                                              @Field("familyId") String familyId,
                                                              @Field("range") String range);

    /**
     * 排行榜-睡眠
     *
     * @param key      接口密钥
     * @param userId   用户账号
     * @param familyId 用户familyId
     * @param range    查询日期范围
     */
    @FormUrlEncoded
    @POST("checkSleepRank")
    Call<GetNnumberOfSleepsRankBean> getNnumberOfSleepsRankCall(@Field("key") String key,
                                                                @Field("userId") String userId,
                                                                @Field("familyId") String familyId,
                                                                @Field("range") String range);

    /**
     * 查看某群组成员资料
     *
     * @param key           接口密钥
     * @param userId        用户账号
     * @param familyGroupId 成员ID familyGroupId
     */
    @FormUrlEncoded
    @POST("checkFamilyUesrData")
    Call<GetGroupMemberInformationBean> getGroupMemberInformationBeanCall(@Field("key") String key,
                                                                          @Field("userId") String userId,
                                                                          @Field("familyGroupId") String familyGroupId);

    /**
     * 查看某群组成员血氧信息
     *
     * @param key           接口密钥
     * @param userId        用户账号
     * @param familyGroupId 成员ID familyGroupId
     * @param start         开始日期
     * @param end           结束日期
     */
    @FormUrlEncoded
    @POST("checkBloodoxygenByUser")
    Call<getGroupMemberBloodOxygenDataBean> getGroupMemberBloodOxygenDataCall(@Field("key") String key,
                                                                              @Field("userId") String userId,
                                                                              @Field("familyGroupId") String familyGroupId,
                                                                              @Field("start") String start,
                                                                              @Field("end") String end);

    /**
     * 查看某群组成员心率信息
     *
     * @param key           接口密钥
     * @param userId        用户账号
     * @param familyGroupId 成员ID familyGroupId
     * @param start         开始日期
     * @param end           结束日期
     */
    @FormUrlEncoded
    @POST("checkHeartrateByUser")
    Call<GetGroupMemberHeartRateDataBean> getGroupMemberHeartRateDataCall(@Field("key") String key,
                                                                          @Field("userId") String userId,
                                                                          @Field("familyGroupId") String familyGroupId,
                                                                          @Field("start") String start,
                                                                          @Field("end") String end);

    /**
     * 查看某群组成员计步信息
     *
     * @param key           接口密钥
     * @param userId        用户账号
     * @param familyGroupId 成员ID familyGroupId
     * @param start         开始日期
     * @param end           结束日期
     */
    @FormUrlEncoded
    @POST("checkExerciseByUser")
    Call<GetGroupMemberExerciseDataBean> getGroupMemberExerciseDataCall(@Field("key") String key,
                                                                        @Field("userId") String userId,
                                                                        @Field("familyGroupId") String familyGroupId,
                                                                        @Field("start") String start,
                                                                        @Field("end") String end);

    /**
     * 查看某群组成员血压信息
     *
     * @param key           接口密钥
     * @param userId        用户账号
     * @param familyGroupId 成员ID familyGroupId
     * @param start         开始日期
     * @param end           结束日期
     */
    @FormUrlEncoded
    @POST("checkBloodpressureByUser")
    Call<GetGroupMemberBloodPressureDataBean> getGroupMemberBloodPressureDataCall(@Field("key") String key,
                                                                                  @Field("userId") String userId,
                                                                                  @Field("familyGroupId") String familyGroupId,
                                                                                  @Field("start") String start,
                                                                                  @Field("end") String end);

    /**
     * 查看某群组成员睡眠信息
     *
     * @param key           接口密钥
     * @param userId        用户账号
     * @param familyGroupId 成员ID familyGroupId
     * @param start         开始日期
     * @param end           结束日期
     */
    @FormUrlEncoded
    @POST("checkSleepByUser")
    Call<GetGroupMemberSleepDataBean> getGroupMemberSleepDataCall(@Field("key") String key,
                                                                  @Field("userId") String userId,
                                                                  @Field("familyGroupId") String familyGroupId,
                                                                  @Field("start") String start,
                                                                  @Field("end") String end);


}
