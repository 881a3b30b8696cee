/*
 * Declares an empty public class with nothing but its implicit default constructor.
 */
package com.app.bfb.team.entities;

public class TeamMemberInfo {
}
