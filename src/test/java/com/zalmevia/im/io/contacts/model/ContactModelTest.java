package com.zalmevia.im.io.contacts.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.zalmevia.im.io.contacts.model.ClassMember.MemberType;

import org.junit.Test;

/**
 * The rules the sync and fetch replies are read into the contact model by: a member's type string
 * and its default label, and the stored states of the friend and class requests.
 */
public class ContactModelTest {

    @Test
    public void memberTypeStringsFromTheServer() {
        assertEquals(MemberType.CREATOR, MemberType.getType("CREATOR"));
        assertEquals(MemberType.MANAGER, MemberType.getType("MANAGER"));
        assertEquals(MemberType.PLAIN, MemberType.getType("PLAIN"));
        assertEquals(MemberType.PLAIN, MemberType.getType("creator"));
        assertEquals(MemberType.PLAIN, MemberType.getType(""));
        try {
            MemberType.getType((String) null);
            fail("a reply without type must fail the sync");
        } catch (NullPointerException expected) {
        }
        // Requests send the number (createCls, addClsUsr), the database keeps it too.
        assertEquals("1", MemberType.MANAGER.toString());
        assertEquals(MemberType.MANAGER, MemberType.getType(1));
        assertEquals(MemberType.PLAIN, MemberType.getType(5));
    }

    @Test
    public void aMissingLabelFollowsTheType() {
        assertEquals("班主任", new ClassMember("c", "u", "n", MemberType.CREATOR, null, 0, false).getLabel());
        assertEquals("老师", new ClassMember("c", "u", "n", MemberType.MANAGER, null, 0, false).getLabel());
        assertEquals("家长", new ClassMember("c", "u", "n", MemberType.PLAIN, null, 0, false).getLabel());
        assertEquals("", new ClassMember("c", "u", "n", MemberType.MANAGER, "", 0, false).getLabel());
        ClassMember m = new ClassMember("c", "u", "n", MemberType.PLAIN, "学生", 0, false);
        m.setType(MemberType.MANAGER);
        assertEquals("学生", m.getLabel());
        m.setTypeAndLabel(MemberType.MANAGER, null);
        assertEquals("老师", m.getLabel());
    }

    @Test
    public void storedRequestStatesAndUnknownOnes() {
        assertEquals(UserApply.ApplyState.ASKING, UserApply.ApplyState.getState(0));
        assertEquals(UserApply.ApplyState.ASKED, UserApply.ApplyState.getState(1));
        assertEquals(UserApply.ApplyState.PASS, UserApply.ApplyState.getState(2));
        assertEquals(ClassApply.AskState.ASKED, ClassApply.AskState.getState(0));
        assertEquals(ClassApply.AskState.PASS, ClassApply.AskState.getState(1));
        try {
            UserApply.ApplyState.getState(3);
            fail();
        } catch (RuntimeException expected) {
        }
        try {
            ClassApply.AskState.getState(2);
            fail();
        } catch (RuntimeException expected) {
        }
    }
}
