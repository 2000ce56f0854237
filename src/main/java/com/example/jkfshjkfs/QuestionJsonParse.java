package com.example.jkfshjkfs;
public class QuestionJsonParse {
}
