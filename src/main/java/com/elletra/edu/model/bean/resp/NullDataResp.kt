/*
 * A Serializable type with no fields, for a response that carries no data.
 */
package com.elletra.edu.model.bean.resp

import java.io.Serializable

class NullDataResp : Serializable
