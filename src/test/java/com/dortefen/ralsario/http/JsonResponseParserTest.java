package com.dortefen.ralsario.http;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The pay library's answers {code, codeMsg, data}: callers take code 0 for success and a null
 * bean for a failed request.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonResponseParserTest {

    @Test
    public void anAnswerWithoutACodeIsNoSuccess() throws Exception {
        JsonResponseParser parser = new JsonResponseParser();
        assertEquals(0, parser.parseJson("{\"code\":0,\"codeMsg\":\"ok\",\"data\":{\"payOrderId\":\"7\"}}").getCode());
        assertEquals(5, parser.parseJson("{\"code\":5,\"codeMsg\":\"余额不足\"}").getCode());

        assertNull(parser.parseJson("[{\"code\":0}]"));
        assertNull(parser.parseJson("{\"codeMsg\":\"系统繁忙\"}"));
    }
}
