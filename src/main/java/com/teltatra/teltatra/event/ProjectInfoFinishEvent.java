package com.teltatra.teltatra.event;

//项目信息的请求
public class ProjectInfoFinishEvent {
}
