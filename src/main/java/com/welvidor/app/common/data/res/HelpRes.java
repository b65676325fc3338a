package com.welvidor.app.common.data.res;

import com.welvidor.app.assembly.data.res.BaseRes;

/**
 * A help entry: its id names the help page, question is its title.
 */
public class HelpRes extends BaseRes {
    private String id;
    private String question;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }
}
