package com.selbetix.piaou.net.result;

/**
 * Adds no fields; only the state inherited from Result is available.
 */
public class ProtocolResult extends Result {
	// 无 data 数据

}
