package com.garvirix.mobilepayment;

enum PaymentType {
	MMPAY,
	CMPAY,
	CUPAY,
	CTPAY
}
