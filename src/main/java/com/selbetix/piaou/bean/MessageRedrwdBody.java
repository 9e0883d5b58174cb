package com.selbetix.piaou.bean;

/**
 * 红包消息的内容，以 JSON 放在环信消息的 "py_redrwd" 扩展属性里
 */
public class MessageRedrwdBody {

    // 红包 id
    private String id;
    // 祝福语
    private String content;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
