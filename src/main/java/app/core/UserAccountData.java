package app.core;

public class UserAccountData extends BaseData {

    @JsonField(value = "sequence")
    private String sequence;

    //用户账号
    @JsonField(value = "userid")
    private String userid;

    //用户名称
    @JsonField(value = "username")
    private String username;

    //用户密码
    @JsonField(value = "user")
    private String password;

    //用户等级
    @JsonField(value = "role")
    private String role;

    //用户昵称
    @JsonField(value = "nickname")
    private String nickname;

    //用户创建时间
    @JsonField(value = "create_time")
    private String create_time;

    //0未启动，1为启动
    @JsonField(value = "enable")
    private String enable;

    //作品数
    @JsonField(value = "works_num")
    private String works_num;

    //粉丝数
    @JsonField(value = "fans_num")
    private String fans_num;

    //关注数
    @JsonField(value = "follow_num")
    private String follow_num;

    //点赞数
    @JsonField(value = "liked_num")
    private String like_num;

    //个性签名
    @JsonField(value = "introduce")
    private String introduce;

    //个人头像
    @JsonField(value = "portrait")
    private FileInfo portrait = new FileInfo();

    //背景图片
    @JsonField(value = "background")
    private FileInfo background = new FileInfo();

    //性别
    @JsonField(value = "gender")
    private String gender;

    //是否获取过默认关注人
    @JsonField(value = "followed")
    private String followed;

    @Override
    public ProtocolType getContentType() {
        return ProtocolType.user_account_data;
    }
}
