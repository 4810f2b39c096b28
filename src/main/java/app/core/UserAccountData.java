/*
 * Holds a user's account profile: ids, name, role, counts, signature, gender and flags, all as
 * strings, plus portrait and background FileInfo objects that start empty. Two FieldName keys
 * differ from the field names: password is keyed "user", and like_num is keyed "liked_num".
 */
package app.core;

public class UserAccountData extends BaseData {

    /**
     * Every count and flag in this class, including enable with its 0/1 meaning, is held as a
     * String, so numeric checks need parsing by the caller.
     */
    @FieldName(value = "sequence")
    private String sequence;

    //用户账号
    @FieldName(value = "userid")
    private String userid;

    //用户名称
    @FieldName(value = "username")
    private String username;

    //用户密码
    @FieldName(value = "user")
    private String password;

    //用户等级
    @FieldName(value = "role")
    private String role;

    //用户昵称
    @FieldName(value = "nickname")
    private String nickname;

    //用户创建时间
    @FieldName(value = "create_time")
    private String create_time;

    //0未启动，1为启动
    @FieldName(value = "enable")
    private String enable;

    //作品数
    @FieldName(value = "works_num")
    private String works_num;

    //粉丝数
    @FieldName(value = "fans_num")
    private String fans_num;

    //关注数
    @FieldName(value = "follow_num")
    private String follow_num;

    //点赞数
    @FieldName(value = "liked_num")
    private String like_num;

    //个性签名
    @FieldName(value = "introduce")
    private String introduce;

    //个人头像
    @FieldName(value = "portrait")
    private FileInfo portrait = new FileInfo();

    //背景图片
    @FieldName(value = "background")
    private FileInfo background = new FileInfo();

    //性别
    @FieldName(value = "gender")
    private String gender;

    //是否获取过默认关注人
    @FieldName(value = "followed")
    private String followed;

    @Override
    public ProtocolType getContentType() {
        return ProtocolType.user_account_data;
    }
}
