package com.teltatra.teltatra.bean;

/**
 * 常见问题：问题、答案和是否展开
 */
public class FaqEntity {
    private String question;
    private String answer;
    /**
     * Read through isOpen and written through setOpen, following the boolean accessor pattern
     * rather than getIsOpen.
     */
    private boolean isOpen;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    @Override
    public String toString() {
        return "FaqEntity{" +
                "question='" + question + '\'' +
                ", answer='" + answer + '\'' +
                ", isOpen=" + isOpen +
                '}';
    }
}
