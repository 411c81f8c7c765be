package com.teltatra.teltatra.event;

//商品信息的请求
public class ProInfoFinishEvent {
}
