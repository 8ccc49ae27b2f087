/*
 * Plain holder for a role id, role name and server id, which Gson maps to the lowercase JSON keys
 * roleid, rolename and serverid.
 */
package com.mimenix.sdk.model;

import com.google.gson.annotations.SerializedName;

/**
 * The game's current role, as PreferenceUtil.saveRoleGame stores it.
 */
public class SDKRoleObject {

	/**
	 * The keys, not the field names, appear in the stored JSON, so renaming a field keeps the JSON
	 * the same, while changing a key breaks reading data stored under the old key.
	 */
	@SerializedName("roleid")
	private String roleId;

	@SerializedName("rolename")
	private String roleName;

	@SerializedName("serverid")
	private String serverId;

	public SDKRoleObject() {
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}
}
